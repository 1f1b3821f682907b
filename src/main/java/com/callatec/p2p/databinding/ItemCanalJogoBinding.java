/*
 * Binds the item_canal_jogo layout: a LinearLayout root holding a logo image and a name text. The
 * inflate overloads create the tree from R.layout.item_canal_jogo and pass its root to bind. bind
 * finds imgLogo and txtNome by ID and throws a NullPointerException naming the first one missing.
 * itemRoot is the root view itself, cast rather than looked up, so it and getRoot() give the same
 * object.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ItemCanalJogoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgLogo;

  /**
   * Same object as rootView; it is set from the bound root and never from a lookup.
   */
  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final TextView txtNome;

  private ItemCanalJogoBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgLogo,
      @NonNull LinearLayout itemRoot, @NonNull TextView txtNome) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.itemRoot = itemRoot;
    this.txtNome = txtNome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCanalJogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCanalJogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that inflate returns the root and not the parent; with attachToParent
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.item_canal_jogo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCanalJogoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      // The root is taken by a cast between the two lookups; a root that is not a LinearLayout
      // throws ClassCastException here, before txtNome is checked.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = R.id.txtNome;
      TextView txtNome = ViewBindings.findChildViewById(rootView, id);
      if (txtNome == null) {
        break missingId;
      }

      return new ItemCanalJogoBinding((LinearLayout) rootView, imgLogo, itemRoot, txtNome);
    }
    // The name comes from the id left by the last lookup, either imgLogo or txtNome.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

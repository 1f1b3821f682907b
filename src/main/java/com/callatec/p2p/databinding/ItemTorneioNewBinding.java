/*
 * Binds the item_torneio_new layout: a ConstraintLayout root with an ImageView and a TextView.
 * inflate routes into bind, which looks up imgLogoTorneio then txtTorneio. It throws
 * NullPointerException naming whichever is first missing, so a caller never gets a binding with a
 * null field.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ItemTorneioNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgLogoTorneio;

  @NonNull
  public final TextView txtTorneio;

  private ItemTorneioNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgLogoTorneio, @NonNull TextView txtTorneio) {
    this.rootView = rootView;
    this.imgLogoTorneio = imgLogoTorneio;
    this.txtTorneio = txtTorneio;
  }

  /**
   * Returns the same root that bind received, typed as ConstraintLayout for callers.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTorneioNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTorneioNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_torneio_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTorneioNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for the error text: if both views are absent, imgLogoTorneio is the one
      // reported.
      id = R.id.imgLogoTorneio;
      ImageView imgLogoTorneio = ViewBindings.findChildViewById(rootView, id);
      if (imgLogoTorneio == null) {
        break missingId;
      }

      id = R.id.txtTorneio;
      TextView txtTorneio = ViewBindings.findChildViewById(rootView, id);
      if (txtTorneio == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new ItemTorneioNewBinding((ConstraintLayout) rootView, imgLogoTorneio, txtTorneio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds references to a CardView root and its ImageView and TextView children from the item_kid
 * layout. inflate builds the view and hands it to bind, which finds both children by id and throws
 * NullPointerException naming the first one missing.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ItemKidBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView itemKidCover;

  @NonNull
  public final TextView itemKidTitle;

  private ItemKidBinding(@NonNull CardView rootView, @NonNull ImageView itemKidCover,
      @NonNull TextView itemKidTitle) {
    this.rootView = rootView;
    this.itemKidCover = itemKidCover;
    this.itemKidTitle = itemKidTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKidBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is unattached and has no parent layout params until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_kid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKidBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cover then title. id is updated before each, so a break leaves it on the absent
    // view.
    missingId: {
      id = R.id.item_kid_cover;
      ImageView itemKidCover = ViewBindings.findChildViewById(rootView, id);
      if (itemKidCover == null) {
        break missingId;
      }

      id = R.id.item_kid_title;
      TextView itemKidTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemKidTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView, otherwise it throws
      // ClassCastException.
      return new ItemKidBinding((CardView) rootView, itemKidCover, itemKidTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_menu layout: a ConstraintLayout root, an IconicsImageView and a TextView. bind
 * checks the two children by id and throws NullPointerException with the first absent id's name.
 * The root is exposed both through getRoot() and the constraint field, which hold the same object.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;
import com.mikepenz.iconics.view.IconicsImageView;

public final class ItemMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final IconicsImageView imageViewIconMenu;

  @NonNull
  public final TextView textviewDescription;

  private ItemMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraint,
      @NonNull IconicsImageView imageViewIconMenu, @NonNull TextView textviewDescription) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.imageViewIconMenu = imageViewIconMenu;
    this.textviewDescription = textviewDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds to parent separately when asked, so parent must
    // be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is the constraint view itself, and findChildViewById does not match the root, so
      // it is obtained by cast. This cast runs before any id is set, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout constraint = (ConstraintLayout) rootView;

      id = R.id.image_view_icon_menu;
      IconicsImageView imageViewIconMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIconMenu == null) {
        break missingId;
      }

      id = R.id.textview_description;
      TextView textviewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textviewDescription == null) {
        break missingId;
      }

      return new ItemMenuBinding((ConstraintLayout) rootView, constraint, imageViewIconMenu,
          textviewDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

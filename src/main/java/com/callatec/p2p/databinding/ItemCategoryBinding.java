/*
 * Binds the item_category layout: a LinearLayout root holding an image and a name text. The
 * inflate overloads create the tree from R.layout.item_category and pass its root to bind. bind
 * finds image_channel and then textview_name, and builds the binding only when both are present.
 * When one is absent it throws a NullPointerException naming that view's resource.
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

public final class ItemCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageChannel;

  @NonNull
  public final TextView textviewName;

  private ItemCategoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageChannel,
      @NonNull TextView textviewName) {
    this.rootView = rootView;
    this.imageChannel = imageChannel;
    this.textviewName = textviewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false so that the root view is returned for bind; the flag is then handled
    // by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break leaves id set to the ID that failed, so the message after the block names the
    // right view.
    missingId: {
      id = R.id.image_channel;
      ImageView imageChannel = ViewBindings.findChildViewById(rootView, id);
      if (imageChannel == null) {
        break missingId;
      }

      id = R.id.textview_name;
      TextView textviewName = ViewBindings.findChildViewById(rootView, id);
      if (textviewName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, for instance a root from
      // item_busca, whose root is a ConstraintLayout.
      return new ItemCategoryBinding((LinearLayout) rootView, imageChannel, textviewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

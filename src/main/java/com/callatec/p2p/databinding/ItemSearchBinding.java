/*
 * Keeps an ImageView and a TextView from the item_search layout under a LinearLayout root. Either
 * inflate overload produces the root and calls bind, which resolves the image then the title and
 * only constructs the binding if both exist.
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

public final class ItemSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemSearchImage;

  @NonNull
  public final TextView itemSearchTitle;

  /**
   * Private, since bind is the sole path here, so every field is non-null once constructed.
   */
  private ItemSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemSearchImage,
      @NonNull TextView itemSearchTitle) {
    this.rootView = rootView;
    this.itemSearchImage = itemSearchImage;
    this.itemSearchTitle = itemSearchTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search, parent, false);
    // Attachment happens after inflation rather than inside inflate, so the parent still supplies
    // layout params either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_search_image;
      ImageView itemSearchImage = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchImage == null) {
        break missingId;
      }

      id = R.id.item_search_title;
      TextView itemSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchTitle == null) {
        break missingId;
      }

      return new ItemSearchBinding((LinearLayout) rootView, itemSearchImage, itemSearchTitle);
    }
    // Only reached via break, with id naming the lookup that returned null. getResourceName turns
    // it into a readable entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_avatar layout: a FrameLayout root holding two image views, the avatar and its
 * background. The inflate overloads create the tree from R.layout.item_avatar and send its root to
 * bind. bind finds imgAvatar and then imgAvatarBg by ID and throws if either is missing.
 * rootAvatarItem is not looked up. It is the root itself, so getRoot() and rootAvatarItem return
 * the same object.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ItemAvatarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgAvatarBg;

  /**
   * Same instance as rootView, set from the root cast rather than from a child lookup, so it can
   * never be missing.
   */
  @NonNull
  public final FrameLayout rootAvatarItem;

  private ItemAvatarBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgAvatar,
      @NonNull ImageView imgAvatarBg, @NonNull FrameLayout rootAvatarItem) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgAvatarBg = imgAvatarBg;
    this.rootAvatarItem = rootAvatarItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root comes back, not the parent; a true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAvatarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgAvatarBg;
      ImageView imgAvatarBg = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatarBg == null) {
        break missingId;
      }

      // The root carries this view's ID itself, and findChildViewById searches only below the
      // root, so the root is taken directly.
      FrameLayout rootAvatarItem = (FrameLayout) rootView;

      return new ItemAvatarBinding((FrameLayout) rootView, imgAvatar, imgAvatarBg, rootAvatarItem);
    }
    // Reached only by a break, with id set to whichever of the two image IDs had no matching
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

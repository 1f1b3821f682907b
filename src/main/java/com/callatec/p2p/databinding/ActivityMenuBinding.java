/*
 * Binds the views of the activity_menu layout to typed final fields, so callers reach them without
 * their own lookups. Both inflate overloads build the view tree from R.layout.activity_menu and
 * pass its root to bind. bind looks up eight children by id and constructs the binding only when
 * every one is found. A returned instance therefore never holds a null field, and a missing view
 * ends in an exception instead. getRoot hands back the ConstraintLayout that the tree was inflated
 * into.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ActivityMenuBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. The cast in bind makes sure it is a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout avatarContainer;

  @NonNull
  public final ImageView imgKidsAvatar;

  @NonNull
  public final ImageView imgUserAvatar;

  @NonNull
  public final FrameLayout kidsAvatarWrap;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView txtAreaKids;

  @NonNull
  public final TextView txtBemVindo;

  @NonNull
  public final FrameLayout userAvatarWrap;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout avatarContainer, @NonNull ImageView imgKidsAvatar,
      @NonNull ImageView imgUserAvatar, @NonNull FrameLayout kidsAvatarWrap,
      @NonNull TextView text, @NonNull TextView txtAreaKids, @NonNull TextView txtBemVindo,
      @NonNull FrameLayout userAvatarWrap) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.imgKidsAvatar = imgKidsAvatar;
    this.imgUserAvatar = imgUserAvatar;
    this.kidsAvatarWrap = kidsAvatarWrap;
    this.text = text;
    this.txtAreaKids = txtAreaKids;
    this.txtBemVindo = txtBemVindo;
    this.userAvatarWrap = userAvatarWrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent. The root therefore gets no layout params from a container and is attached
    // nowhere, so the caller must place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params here and the addView below does the attaching. A true attachToParent needs a non-null
    // parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in field order, and the first missing id ends the block. Only that one id is
    // reported, and later ids are not checked. For example, if imgUserAvatar is absent, id still
    // holds R.id.imgUserAvatar when the break happens.
    missingId: {
      id = R.id.avatarContainer;
      // The result is assigned to a typed local. A view with this id but of another class
      // therefore fails with ClassCastException, not with the missing-view error.
      LinearLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.imgKidsAvatar;
      ImageView imgKidsAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgKidsAvatar == null) {
        break missingId;
      }

      id = R.id.imgUserAvatar;
      ImageView imgUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgUserAvatar == null) {
        break missingId;
      }

      id = R.id.kidsAvatarWrap;
      FrameLayout kidsAvatarWrap = ViewBindings.findChildViewById(rootView, id);
      if (kidsAvatarWrap == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.txtAreaKids;
      TextView txtAreaKids = ViewBindings.findChildViewById(rootView, id);
      if (txtAreaKids == null) {
        break missingId;
      }

      id = R.id.txtBemVindo;
      TextView txtBemVindo = ViewBindings.findChildViewById(rootView, id);
      if (txtBemVindo == null) {
        break missingId;
      }

      id = R.id.userAvatarWrap;
      FrameLayout userAvatarWrap = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarWrap == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found. A root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new ActivityMenuBinding((ConstraintLayout) rootView, avatarContainer, imgKidsAvatar,
          imgUserAvatar, kidsAvatarWrap, text, txtAreaKids, txtBemVindo, userAvatarWrap);
    }
    // Reached only through a break. getResourceName gives the package:type/entry form, so the
    // message reads like "Missing required view with ID: com.callatec.p2p:id/imgUserAvatar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

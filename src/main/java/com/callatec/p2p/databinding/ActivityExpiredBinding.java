/*
 * Binds the activity_expired layout to twelve view fields under a ConstraintLayout root: two
 * buttons, four text views, five ConstraintLayouts and an image view. inflate turns the layout
 * into a tree and passes it to bind. bind finds each ID among the root's descendants in field
 * order, and on the first null it stops and throws with that ID's name. Otherwise it casts the
 * root and calls the private constructor, so an instance always holds all twelve views.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ActivityExpiredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnNewLogin;

  @NonNull
  public final AppCompatButton btnRetry;

  @NonNull
  public final TextView expiredDate;

  @NonNull
  public final TextView expiredTitle;

  @NonNull
  public final TextView expiredUserLogin;

  @NonNull
  public final TextView expiredUserServer;

  /**
   * Five ConstraintLayout fields plus the ConstraintLayout root share one type, so a swapped
   * reference compiles and shows only at run time.
   */
  @NonNull
  public final ConstraintLayout userPageContainer;

  /**
   * userPageRightContainer1 to 4 are four separate IDs looked up one by one; the digit is part of
   * each ID, not an index.
   */
  @NonNull
  public final ConstraintLayout userPageRightContainer1;

  @NonNull
  public final ConstraintLayout userPageRightContainer2;

  @NonNull
  public final ConstraintLayout userPageRightContainer3;

  @NonNull
  public final ConstraintLayout userPageRightContainer4;

  /**
   * Its resource ID is userpage_backdrop, spelled with an underscore unlike the field.
   */
  @NonNull
  public final ImageView userpageBackdrop;

  private ActivityExpiredBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnNewLogin, @NonNull AppCompatButton btnRetry,
      @NonNull TextView expiredDate, @NonNull TextView expiredTitle,
      @NonNull TextView expiredUserLogin, @NonNull TextView expiredUserServer,
      @NonNull ConstraintLayout userPageContainer,
      @NonNull ConstraintLayout userPageRightContainer1,
      @NonNull ConstraintLayout userPageRightContainer2,
      @NonNull ConstraintLayout userPageRightContainer3,
      @NonNull ConstraintLayout userPageRightContainer4, @NonNull ImageView userpageBackdrop) {
    this.rootView = rootView;
    this.btnNewLogin = btnNewLogin;
    this.btnRetry = btnRetry;
    this.expiredDate = expiredDate;
    this.expiredTitle = expiredTitle;
    this.expiredUserLogin = expiredUserLogin;
    this.expiredUserServer = expiredUserServer;
    this.userPageContainer = userPageContainer;
    this.userPageRightContainer1 = userPageRightContainer1;
    this.userPageRightContainer2 = userPageRightContainer2;
    this.userPageRightContainer3 = userPageRightContainer3;
    this.userPageRightContainer4 = userPageRightContainer4;
    this.userpageBackdrop = userpageBackdrop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from one, and the caller attaches getRoot()
    // where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; adding the root to it happens on the next lines,
    // and only when asked.
    View root = inflater.inflate(R.layout.activity_expired, parent, false);
    // Needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view can be passed, not only one from inflate; what matters is that all twelve IDs exist
   * among its descendants.
   */
  @NonNull
  public static ActivityExpiredBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.btnNewLogin;
      AppCompatButton btnNewLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnNewLogin == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      AppCompatButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.expiredDate;
      TextView expiredDate = ViewBindings.findChildViewById(rootView, id);
      if (expiredDate == null) {
        break missingId;
      }

      id = R.id.expiredTitle;
      TextView expiredTitle = ViewBindings.findChildViewById(rootView, id);
      if (expiredTitle == null) {
        break missingId;
      }

      id = R.id.expiredUserLogin;
      TextView expiredUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (expiredUserLogin == null) {
        break missingId;
      }

      id = R.id.expiredUserServer;
      TextView expiredUserServer = ViewBindings.findChildViewById(rootView, id);
      if (expiredUserServer == null) {
        break missingId;
      }

      id = R.id.userPageContainer;
      ConstraintLayout userPageContainer = ViewBindings.findChildViewById(rootView, id);
      if (userPageContainer == null) {
        break missingId;
      }

      id = R.id.userPageRightContainer1;
      ConstraintLayout userPageRightContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (userPageRightContainer1 == null) {
        break missingId;
      }

      id = R.id.userPageRightContainer2;
      ConstraintLayout userPageRightContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (userPageRightContainer2 == null) {
        break missingId;
      }

      // If userPageRightContainer3 is the only absent view, the first nine lookups succeed, id
      // becomes R.id.userPageRightContainer3, and the break skips the last two.
      id = R.id.userPageRightContainer3;
      ConstraintLayout userPageRightContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (userPageRightContainer3 == null) {
        break missingId;
      }

      id = R.id.userPageRightContainer4;
      ConstraintLayout userPageRightContainer4 = ViewBindings.findChildViewById(rootView, id);
      if (userPageRightContainer4 == null) {
        break missingId;
      }

      id = R.id.userpage_backdrop;
      ImageView userpageBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (userpageBackdrop == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the root cast runs last, so a missing child
      // is reported before a wrong root type.
      return new ActivityExpiredBinding((ConstraintLayout) rootView, btnNewLogin, btnRetry,
          expiredDate, expiredTitle, expiredUserLogin, expiredUserServer, userPageContainer,
          userPageRightContainer1, userPageRightContainer2, userPageRightContainer3,
          userPageRightContainer4, userpageBackdrop);
    }
    // The message names the view by its full resource name, e.g. "com.callatec.p2p:id/btnRetry".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so the caller is not forced to catch it; the text ends with the resource name of
    // the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

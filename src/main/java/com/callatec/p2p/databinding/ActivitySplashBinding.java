/*
 * Maps the activity_splash layout onto typed fields for a logo, title, version, two containers and
 * two status texts. It also exposes the root RelativeLayout under a second name. inflate builds
 * the tree from the layout and calls bind. bind looks up seven children under the root and throws
 * a NullPointerException naming the first one it cannot find. If it finds them all, it returns an
 * instance whose fields are all non-null.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final FrameLayout loadingContainer;

  /**
   * Holds the same object as rootView. It is filled from the root by a cast, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout splashRootLayout;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewUser;

  /**
   * Private, so bind is the only way to build an instance. It passes the root twice, once as
   * rootView and once as splashRootLayout.
   */
  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appLogo,
      @NonNull TextView appTitle, @NonNull TextView appVersion,
      @NonNull LinearLayout contentContainer, @NonNull FrameLayout loadingContainer,
      @NonNull RelativeLayout splashRootLayout, @NonNull TextView textViewStatus,
      @NonNull TextView textViewUser) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.appTitle = appTitle;
    this.appVersion = appVersion;
    this.contentContainer = contentContainer;
    this.loadingContainer = loadingContainer;
    this.splashRootLayout = splashRootLayout;
    this.textViewStatus = textViewStatus;
    this.textViewUser = textViewUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is left to addView below, which requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that a missing view can be reported by name.
    int id;
    // A null result from any lookup breaks out of this block with id naming that view. Control
    // then skips the return and reaches the throw.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.app_title;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      // The root itself is taken by casting, with no lookup and no null check. A root that is not
      // a RelativeLayout throws ClassCastException here, before the two text views are looked up.
      RelativeLayout splashRootLayout = (RelativeLayout) rootView;

      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.textViewUser;
      TextView textViewUser = ViewBindings.findChildViewById(rootView, id);
      if (textViewUser == null) {
        break missingId;
      }

      // splashRootLayout and the rootView argument are the same object, cast twice.
      return new ActivitySplashBinding((RelativeLayout) rootView, appLogo, appTitle, appVersion,
          contentContainer, loadingContainer, splashRootLayout, textViewStatus, textViewUser);
    }
    // getResourceName turns the failed id into its qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

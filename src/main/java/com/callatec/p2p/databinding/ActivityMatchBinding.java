/*
 * Wraps the activity_match layout, whose root is a FrameLayout exposed both through getRoot and as
 * matchContainer; bind performs no child lookups.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callatec.p2p.R;

public final class ActivityMatchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout matchContainer;

  private ActivityMatchBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout matchContainer) {
    this.rootView = rootView;
    this.matchContainer = matchContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMatchBinding bind(@NonNull View rootView) {
    // With no lookups to fail, the only checked input is the root itself, and a null argument is
    // rejected here by name instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root, not a child, so both fields hold the same object; a root that is
    // not a FrameLayout throws ClassCastException.
    FrameLayout matchContainer = (FrameLayout) rootView;

    return new ActivityMatchBinding((FrameLayout) rootView, matchContainer);
  }
}

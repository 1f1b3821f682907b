/*
 * Wraps the content_film_category layout, which exposes no child views, so the binding holds only
 * its ConstraintLayout root. inflate builds the tree and then calls bind. bind only checks and
 * casts the root.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.callatec.p2p.R;

public final class ContentFilmCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ContentFilmCategoryBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFilmCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFilmCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_film_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFilmCategoryBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check makes a null argument fail here with a
    // message naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
    return new ContentFilmCategoryBinding((ConstraintLayout) rootView);
  }
}

/*
 * Maps the activity_serie_category layout onto typed fields: two grids, a guideline, a side button
 * and two text views. The inflate methods build the view tree from that layout and then pass its
 * root to bind. bind finds each of the six views under the root and returns an instance only when
 * all of them are present. Callers therefore get either a fully filled binding or an exception
 * that names the missing view.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ActivitySerieCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GridView gridViewCategoriesSeries;

  @NonNull
  public final GridView gridViewSeries;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final LinearLayout searchSideButton;

  @NonNull
  public final TextView textViewCategoriesSeries;

  @NonNull
  public final TextView textViewSeries;

  /**
   * Private, so every instance comes from bind. Each argument has already been checked against
   * null there.
   */
  private ActivitySerieCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridView gridViewCategoriesSeries, @NonNull GridView gridViewSeries,
      @NonNull Guideline guideLine, @NonNull LinearLayout searchSideButton,
      @NonNull TextView textViewCategoriesSeries, @NonNull TextView textViewSeries) {
    this.rootView = rootView;
    this.gridViewCategoriesSeries = gridViewCategoriesSeries;
    this.gridViewSeries = gridViewSeries;
    this.guideLine = guideLine;
    this.searchSideButton = searchSideButton;
    this.textViewCategoriesSeries = textViewCategoriesSeries;
    this.textViewSeries = textViewSeries;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a root with no parent and no attachment. The inflater then has no parent to
   * derive layout params from.
   */
  @NonNull
  public static ActivitySerieCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySerieCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that suit it. Attaching
    // is always done in the next step instead. When attachToParent is true, a null parent
    // therefore fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_serie_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySerieCategoryBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, skipping the return and reaching the throw while
    // id still holds the id that was not found. Later lookups are not tried, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.grid_view_categories_series;
      GridView gridViewCategoriesSeries = ViewBindings.findChildViewById(rootView, id);
      if (gridViewCategoriesSeries == null) {
        break missingId;
      }

      id = R.id.grid_view_series;
      GridView gridViewSeries = ViewBindings.findChildViewById(rootView, id);
      if (gridViewSeries == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.search_side_button;
      LinearLayout searchSideButton = ViewBindings.findChildViewById(rootView, id);
      if (searchSideButton == null) {
        break missingId;
      }

      id = R.id.text_view_categories_series;
      TextView textViewCategoriesSeries = ViewBindings.findChildViewById(rootView, id);
      if (textViewCategoriesSeries == null) {
        break missingId;
      }

      id = R.id.text_view_series;
      TextView textViewSeries = ViewBindings.findChildViewById(rootView, id);
      if (textViewSeries == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivitySerieCategoryBinding((ConstraintLayout) rootView,
          gridViewCategoriesSeries, gridViewSeries, guideLine, searchSideButton,
          textViewCategoriesSeries, textViewSeries);
    }
    // getResourceName turns the numeric id into its qualified resource name for the message. It
    // throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

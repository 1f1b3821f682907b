/*
 * Holds typed references to the views of the activity_film_category layout. Both inflate methods
 * build the tree from that layout and hand its root to bind, which finds six child views by ID and
 * stores them with the root. A caller that already has an inflated root can call bind directly. A
 * returned instance has every field set, because any missing ID makes bind throw instead.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ActivityFilmCategoryBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the view it is given to
   * ConstraintLayout, so this is never another layout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GridView gridViewCategoriesFilms;

  @NonNull
  public final GridView gridViewMoviesFilms;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageButton searchSideButton;

  @NonNull
  public final TextView textViewCategoriesFilms;

  @NonNull
  public final TextView textViewFilms;

  private ActivityFilmCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridView gridViewCategoriesFilms, @NonNull GridView gridViewMoviesFilms,
      @NonNull Guideline guideLine, @NonNull ImageButton searchSideButton,
      @NonNull TextView textViewCategoriesFilms, @NonNull TextView textViewFilms) {
    this.rootView = rootView;
    this.gridViewCategoriesFilms = gridViewCategoriesFilms;
    this.gridViewMoviesFilms = gridViewMoviesFilms;
    this.guideLine = guideLine;
    this.searchSideButton = searchSideButton;
    this.textViewCategoriesFilms = textViewCategoriesFilms;
    this.textViewFilms = textViewFilms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilmCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilmCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params; attaching
    // by hand below lets bind receive the layout's own root rather than the parent, which an
    // attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_film_category, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException, so a caller
    // that asks to attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilmCategoryBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Lookups run in field order and id always holds the last ID tried, so the error names the
      // first missing view; if both grid views are absent, only grid_view_categories_films is
      // reported.
      id = R.id.grid_view_categories_films;
      GridView gridViewCategoriesFilms = ViewBindings.findChildViewById(rootView, id);
      if (gridViewCategoriesFilms == null) {
        break missingId;
      }

      id = R.id.grid_view_movies_films;
      GridView gridViewMoviesFilms = ViewBindings.findChildViewById(rootView, id);
      if (gridViewMoviesFilms == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.search_side_button;
      ImageButton searchSideButton = ViewBindings.findChildViewById(rootView, id);
      if (searchSideButton == null) {
        break missingId;
      }

      id = R.id.text_view_categories_films;
      TextView textViewCategoriesFilms = ViewBindings.findChildViewById(rootView, id);
      if (textViewCategoriesFilms == null) {
        break missingId;
      }

      id = R.id.text_view_films;
      TextView textViewFilms = ViewBindings.findChildViewById(rootView, id);
      if (textViewFilms == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a ConstraintLayout, even if
      // all six children were found.
      return new ActivityFilmCategoryBinding((ConstraintLayout) rootView, gridViewCategoriesFilms,
          gridViewMoviesFilms, guideLine, searchSideButton, textViewCategoriesFilms, textViewFilms);
    }
    // The full resource name, for example "com.callatec.p2p:id/guide_line", tells which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means inflate and bind never hand back a partly filled
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

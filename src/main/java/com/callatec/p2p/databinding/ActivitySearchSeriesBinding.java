/*
 * Binds six views of the activity_search_series layout to final fields, with the same field names,
 * types and ids as the film search binding. Both inflate overloads build the tree from
 * R.layout.activity_search_series and pass its root to bind. bind finds each child by id and
 * returns a binding only when every one is present. Otherwise it throws a NullPointerException
 * naming the first absent id.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

/**
 * Shares its field set with ActivitySearchFilmBinding, but the two classes have no common type
 * beyond ViewBinding. Code that handles both must treat them separately.
 */
public final class ActivitySearchSeriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout searchBarLayout;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final TextView searchNoResultsText;

  @NonNull
  public final ProgressBar searchProgressBar;

  @NonNull
  public final GridView searchResultsGrid;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ActivitySearchSeriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout searchBarLayout, @NonNull ImageButton searchButton,
      @NonNull EditText searchEditText, @NonNull TextView searchNoResultsText,
      @NonNull ProgressBar searchProgressBar, @NonNull GridView searchResultsGrid) {
    this.rootView = rootView;
    this.searchBarLayout = searchBarLayout;
    this.searchButton = searchButton;
    this.searchEditText = searchEditText;
    this.searchNoResultsText = searchNoResultsText;
    this.searchProgressBar = searchProgressBar;
    this.searchResultsGrid = searchResultsGrid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false. The parent shapes the layout params, and addView below
    // attaches the root, which fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchSeriesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Checks stop at the first absent id. If search_edit_text were missing, for example, the bar
    // layout and button would already be found, and the last three lookups would not run.
    missingId: {
      id = R.id.search_bar_layout;
      LinearLayout searchBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchBarLayout == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      // Assigned to an EditText local, so a view of another class under this id throws
      // ClassCastException rather than the missing-view error.
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_no_results_text;
      TextView searchNoResultsText = ViewBindings.findChildViewById(rootView, id);
      if (searchNoResultsText == null) {
        break missingId;
      }

      id = R.id.search_progress_bar;
      ProgressBar searchProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (searchProgressBar == null) {
        break missingId;
      }

      id = R.id.search_results_grid;
      GridView searchResultsGrid = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsGrid == null) {
        break missingId;
      }

      // The root cast happens only here, so a root that is not a ConstraintLayout fails after all
      // six lookups have succeeded.
      return new ActivitySearchSeriesBinding((ConstraintLayout) rootView, searchBarLayout,
          searchButton, searchEditText, searchNoResultsText, searchProgressBar, searchResultsGrid);
    }
    // Reached only through a break. An example message is "Missing required view with ID:
    // com.callatec.p2p:id/search_edit_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

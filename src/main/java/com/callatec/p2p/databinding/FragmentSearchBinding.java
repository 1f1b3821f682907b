/*
 * Gives typed access to the views of the fragment_search layout: the search input and button, the
 * three filter buttons and their toggle group, the results list, the progress bar and the result
 * and empty-state texts. Both inflate overloads build the tree from R.layout.fragment_search and
 * hand its root to bind. bind looks up each child by ID and only then calls the private
 * constructor, so every binding holds a full set of non-null views. All fields are final and set
 * once, so to bind a new tree you call inflate or bind again and get a new object. A missing child
 * makes bind throw instead of returning.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentSearchBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSearch;

  @NonNull
  public final TextInputEditText edittextSearch;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final MaterialButton filterAll;

  @NonNull
  public final MaterialButton filterMovies;

  @NonNull
  public final MaterialButton filterSeries;

  @NonNull
  public final TextInputLayout layoutSearchInput;

  @NonNull
  public final RecyclerView moviesList;

  @NonNull
  public final ProgressBar progressSearch;

  @NonNull
  public final MaterialButtonToggleGroup searchFilterGroup;

  @NonNull
  public final LinearLayout searchStateBar;

  @NonNull
  public final TextView textResultsCount;

  /**
   * Private so that instances come only from bind, which has already checked that none of the
   * twelve child views is null.
   */
  private FragmentSearchBinding(@NonNull LinearLayout rootView, @NonNull Button buttonSearch,
      @NonNull TextInputEditText edittextSearch, @NonNull TextView emptyState,
      @NonNull MaterialButton filterAll, @NonNull MaterialButton filterMovies,
      @NonNull MaterialButton filterSeries, @NonNull TextInputLayout layoutSearchInput,
      @NonNull RecyclerView moviesList, @NonNull ProgressBar progressSearch,
      @NonNull MaterialButtonToggleGroup searchFilterGroup, @NonNull LinearLayout searchStateBar,
      @NonNull TextView textResultsCount) {
    this.rootView = rootView;
    this.buttonSearch = buttonSearch;
    this.edittextSearch = edittextSearch;
    this.emptyState = emptyState;
    this.filterAll = filterAll;
    this.filterMovies = filterMovies;
    this.filterSeries = filterSeries;
    this.layoutSearchInput = layoutSearchInput;
    this.moviesList = moviesList;
    this.progressSearch = progressSearch;
    this.searchFilterGroup = searchFilterGroup;
    this.searchStateBar = searchStateBar;
    this.textResultsCount = textResultsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root is created standalone and the caller must add
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is requested, because inflate with
    // true returns the parent instead of the new root, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // parent is nullable, but passing true with a null parent throws a NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the failing ID, so
    // the one error path after it can name that view; on success the method returns from inside
    // the block.
    missingId: {
      // Lookups run in field order and the first missing view ends the search, so if both
      // button_search and moviesList are absent, only button_search is reported.
      id = R.id.button_search;
      // Searches the views below rootView for the ID; a null result means the layout bound here
      // lacks that view.
      Button buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.edittext_search;
      TextInputEditText edittextSearch = ViewBindings.findChildViewById(rootView, id);
      if (edittextSearch == null) {
        break missingId;
      }

      id = R.id.emptyState;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.filterAll;
      MaterialButton filterAll = ViewBindings.findChildViewById(rootView, id);
      if (filterAll == null) {
        break missingId;
      }

      id = R.id.filterMovies;
      MaterialButton filterMovies = ViewBindings.findChildViewById(rootView, id);
      if (filterMovies == null) {
        break missingId;
      }

      id = R.id.filterSeries;
      MaterialButton filterSeries = ViewBindings.findChildViewById(rootView, id);
      if (filterSeries == null) {
        break missingId;
      }

      id = R.id.layoutSearchInput;
      TextInputLayout layoutSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchInput == null) {
        break missingId;
      }

      id = R.id.moviesList;
      RecyclerView moviesList = ViewBindings.findChildViewById(rootView, id);
      if (moviesList == null) {
        break missingId;
      }

      id = R.id.progressSearch;
      ProgressBar progressSearch = ViewBindings.findChildViewById(rootView, id);
      if (progressSearch == null) {
        break missingId;
      }

      id = R.id.searchFilterGroup;
      MaterialButtonToggleGroup searchFilterGroup = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterGroup == null) {
        break missingId;
      }

      id = R.id.searchStateBar;
      LinearLayout searchStateBar = ViewBindings.findChildViewById(rootView, id);
      if (searchStateBar == null) {
        break missingId;
      }

      id = R.id.textResultsCount;
      TextView textResultsCount = ViewBindings.findChildViewById(rootView, id);
      if (textResultsCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, for example if a
      // view from another layout is passed in.
      return new FragmentSearchBinding((LinearLayout) rootView, buttonSearch, edittextSearch,
          emptyState, filterAll, filterMovies, filterSeries, layoutSearchInput, moviesList,
          progressSearch, searchFilterGroup, searchStateBar, textResultsCount);
    }
    // Turns the numeric ID into its full resource name, so the message names the missing view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

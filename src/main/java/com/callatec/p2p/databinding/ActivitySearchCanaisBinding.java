/*
 * Binds the activity_search_canais layout to final fields: a search bar layout, a button, a text
 * field, a no-results text, a progress bar and a results grid. The root is also exposed a second
 * time as rootSearchCanais. Both inflate overloads build the tree and pass its root to bind. bind
 * resolves the six children by id and constructs the binding only when all are present. Otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ActivitySearchCanaisBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView. bind takes it from the root by cast instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout rootSearchCanais;

  @NonNull
  public final LinearLayout searchBarLayout;

  /**
   * An AppCompatButton, unlike the ImageButton in the film and series search bindings. Code shared
   * across these screens cannot treat searchButton as one type.
   */
  @NonNull
  public final AppCompatButton searchButton;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final TextView searchNoResultsText;

  @NonNull
  public final ProgressBar searchProgressBar;

  @NonNull
  public final GridView searchResultsGrid;

  /**
   * Private, so every instance comes from bind with all children already checked for null.
   */
  private ActivitySearchCanaisBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootSearchCanais, @NonNull LinearLayout searchBarLayout,
      @NonNull AppCompatButton searchButton, @NonNull EditText searchEditText,
      @NonNull TextView searchNoResultsText, @NonNull ProgressBar searchProgressBar,
      @NonNull GridView searchResultsGrid) {
    this.rootView = rootView;
    this.rootSearchCanais = rootSearchCanais;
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
  public static ActivitySearchCanaisBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchCanaisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches through addView below. A true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_search_canais, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchCanaisBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The root is used directly, not looked up. This cast runs before any child lookup, so a
      // root that is not a ConstraintLayout fails with ClassCastException even if children are
      // also missing.
      ConstraintLayout rootSearchCanais = (ConstraintLayout) rootView;

      // Ids in this layout are camelCase, such as searchBarLayout, unlike search_bar_layout in the
      // film and series layouts. The R.id constants differ even where the field names match.
      id = R.id.searchBarLayout;
      LinearLayout searchBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchBarLayout == null) {
        break missingId;
      }

      id = R.id.searchButton;
      AppCompatButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchNoResultsText;
      TextView searchNoResultsText = ViewBindings.findChildViewById(rootView, id);
      if (searchNoResultsText == null) {
        break missingId;
      }

      id = R.id.searchProgressBar;
      ProgressBar searchProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (searchProgressBar == null) {
        break missingId;
      }

      id = R.id.searchResultsGrid;
      GridView searchResultsGrid = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsGrid == null) {
        break missingId;
      }

      // rootView and rootSearchCanais are passed as the same reference.
      return new ActivitySearchCanaisBinding((ConstraintLayout) rootView, rootSearchCanais,
          searchBarLayout, searchButton, searchEditText, searchNoResultsText, searchProgressBar,
          searchResultsGrid);
    }
    // Reached only through a break, with id holding the first absent child. An example message is
    // "Missing required view with ID: com.callatec.p2p:id/searchButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

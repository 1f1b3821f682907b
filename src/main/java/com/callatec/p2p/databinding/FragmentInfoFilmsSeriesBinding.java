/*
 * Binds the fragment_info_films_series layout to fourteen public final view fields under a
 * ScrollView root. The fields are three AppCompatButton views, five TextView views, two
 * LinearLayout views, one ImageView, one ConstraintLayout, one RecyclerView and one plain View.
 * inflate produces the view tree and hands its root to bind, and bind is also usable on a tree
 * inflated elsewhere. bind performs the fourteen lookups one after another, stops at the first
 * that returns null and throws with that id's name. A binding therefore exists only when the whole
 * set is present. Nothing here sets content or listeners; the fields are plain handles for the
 * caller.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class FragmentInfoFilmsSeriesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton addToFavButton;

  /**
   * Typed as plain View, so a caller gets only View methods unless it casts. The lookup accepts
   * whatever view carries the bgFilter id.
   */
  @NonNull
  public final View bgFilter;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final TextView featuredMovieGenre;

  @NonNull
  public final TextView featuredMovieRelease;

  @NonNull
  public final TextView featuredMovieVoteAverage;

  @NonNull
  public final LinearLayout iconBar;

  @NonNull
  public final ImageView movieBackdrop;

  @NonNull
  public final ConstraintLayout movieLayout;

  @NonNull
  public final TextView movieOverview;

  @NonNull
  public final TextView movieTitle;

  @NonNull
  public final RecyclerView moviesList;

  @NonNull
  public final AppCompatButton playButton;

  @NonNull
  public final AppCompatButton playTrailerButton;

  /**
   * Arguments arrive in the same order bind found them, and each has already been checked for
   * null. The constructor only stores references, so any later change to a view is visible through
   * both the binding and the tree.
   */
  private FragmentInfoFilmsSeriesBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton addToFavButton, @NonNull View bgFilter,
      @NonNull LinearLayout buttonBar, @NonNull TextView featuredMovieGenre,
      @NonNull TextView featuredMovieRelease, @NonNull TextView featuredMovieVoteAverage,
      @NonNull LinearLayout iconBar, @NonNull ImageView movieBackdrop,
      @NonNull ConstraintLayout movieLayout, @NonNull TextView movieOverview,
      @NonNull TextView movieTitle, @NonNull RecyclerView moviesList,
      @NonNull AppCompatButton playButton, @NonNull AppCompatButton playTrailerButton) {
    this.rootView = rootView;
    this.addToFavButton = addToFavButton;
    this.bgFilter = bgFilter;
    this.buttonBar = buttonBar;
    this.featuredMovieGenre = featuredMovieGenre;
    this.featuredMovieRelease = featuredMovieRelease;
    this.featuredMovieVoteAverage = featuredMovieVoteAverage;
    this.iconBar = iconBar;
    this.movieBackdrop = movieBackdrop;
    this.movieLayout = movieLayout;
    this.movieOverview = movieOverview;
    this.movieTitle = movieTitle;
    this.moviesList = moviesList;
    this.playButton = playButton;
    this.playTrailerButton = playTrailerButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoFilmsSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment. The caller must place the returned
    // root in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoFilmsSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of the argument, so inflate returns the ScrollView
    // itself. Attaching is done by the addView call that follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_info_films_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoFilmsSeriesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block.
    int id;
    missingId: {
      // Views are searched anywhere beneath the root, not just among its direct children. So
      // nesting inside the ScrollView's single child does not prevent a match.
      id = R.id.addToFavButton;
      AppCompatButton addToFavButton = ViewBindings.findChildViewById(rootView, id);
      if (addToFavButton == null) {
        break missingId;
      }

      id = R.id.bgFilter;
      View bgFilter = ViewBindings.findChildViewById(rootView, id);
      if (bgFilter == null) {
        break missingId;
      }

      id = R.id.buttonBar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.featuredMovieGenre;
      TextView featuredMovieGenre = ViewBindings.findChildViewById(rootView, id);
      if (featuredMovieGenre == null) {
        break missingId;
      }

      id = R.id.featuredMovieRelease;
      TextView featuredMovieRelease = ViewBindings.findChildViewById(rootView, id);
      if (featuredMovieRelease == null) {
        break missingId;
      }

      id = R.id.featuredMovieVoteAverage;
      TextView featuredMovieVoteAverage = ViewBindings.findChildViewById(rootView, id);
      if (featuredMovieVoteAverage == null) {
        break missingId;
      }

      id = R.id.iconBar;
      LinearLayout iconBar = ViewBindings.findChildViewById(rootView, id);
      if (iconBar == null) {
        break missingId;
      }

      id = R.id.movieBackdrop;
      ImageView movieBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (movieBackdrop == null) {
        break missingId;
      }

      // movieLayout is itself a ConstraintLayout inside the tree. Views it contains are still
      // found through rootView, because each search covers the whole subtree beneath the root.
      id = R.id.movieLayout;
      ConstraintLayout movieLayout = ViewBindings.findChildViewById(rootView, id);
      if (movieLayout == null) {
        break missingId;
      }

      id = R.id.movieOverview;
      TextView movieOverview = ViewBindings.findChildViewById(rootView, id);
      if (movieOverview == null) {
        break missingId;
      }

      id = R.id.movieTitle;
      TextView movieTitle = ViewBindings.findChildViewById(rootView, id);
      if (movieTitle == null) {
        break missingId;
      }

      id = R.id.moviesList;
      RecyclerView moviesList = ViewBindings.findChildViewById(rootView, id);
      if (moviesList == null) {
        break missingId;
      }

      id = R.id.playButton;
      AppCompatButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playTrailerButton;
      AppCompatButton playTrailerButton = ViewBindings.findChildViewById(rootView, id);
      if (playTrailerButton == null) {
        break missingId;
      }

      // All fourteen lookups have succeeded by this point. The remaining failure is a
      // ClassCastException if the layout's root is not a ScrollView.
      return new FragmentInfoFilmsSeriesBinding((ScrollView) rootView, addToFavButton, bgFilter,
          buttonBar, featuredMovieGenre, featuredMovieRelease, featuredMovieVoteAverage, iconBar,
          movieBackdrop, movieLayout, movieOverview, movieTitle, moviesList, playButton,
          playTrailerButton);
    }
    // Suppose moviesList and playButton are both absent. The break occurs at moviesList, the
    // twelfth lookup, so the message names only R.id.moviesList, and playButton is reported only
    // after that gap is filled.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

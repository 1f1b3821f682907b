/*
 * Binds the activity_episodes layout to typed fields whose root must be a ScrollView. Both inflate
 * overloads build the view tree and end in bind. bind looks up seventeen child views by ID and
 * passes them, with the root, to the private constructor. As a result, every instance comes from a
 * tree in which all seventeen views were found, and a missing one throws instead. The fields are
 * final and set once. Callers read them directly, and getRoot hands back the same root view that
 * bind received.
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
import com.google.android.material.button.MaterialButton;

public final class ActivityEpisodesBinding implements ViewBinding {
  /**
   * Typed as ScrollView because of the cast in bind, so a layout whose root is any other class
   * fails there with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton addToFavButton;

  @NonNull
  public final View bgFilter;

  @NonNull
  public final MaterialButton continueWatchingButton;

  @NonNull
  public final RecyclerView episodesGridview;

  @NonNull
  public final LinearLayout iconBar;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView moviesList;

  @NonNull
  public final MaterialButton playTrailerButton;

  @NonNull
  public final RecyclerView seasonsRecyclerview;

  @NonNull
  public final ImageView seriesBackdrop;

  @NonNull
  public final TextView seriesCast;

  @NonNull
  public final TextView seriesGenre;

  @NonNull
  public final ConstraintLayout seriesLayout;

  @NonNull
  public final TextView seriesRating;

  @NonNull
  public final TextView seriesRelease;

  @NonNull
  public final TextView textviewDescriptionSerie;

  @NonNull
  public final TextView textviewNameSerie;

  /**
   * Private, so bind is the only way to build an instance, and the non-null promise on every field
   * rests on its null checks.
   */
  private ActivityEpisodesBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton addToFavButton, @NonNull View bgFilter,
      @NonNull MaterialButton continueWatchingButton, @NonNull RecyclerView episodesGridview,
      @NonNull LinearLayout iconBar, @NonNull LinearLayout linearLayout,
      @NonNull RecyclerView moviesList, @NonNull MaterialButton playTrailerButton,
      @NonNull RecyclerView seasonsRecyclerview, @NonNull ImageView seriesBackdrop,
      @NonNull TextView seriesCast, @NonNull TextView seriesGenre,
      @NonNull ConstraintLayout seriesLayout, @NonNull TextView seriesRating,
      @NonNull TextView seriesRelease, @NonNull TextView textviewDescriptionSerie,
      @NonNull TextView textviewNameSerie) {
    this.rootView = rootView;
    this.addToFavButton = addToFavButton;
    this.bgFilter = bgFilter;
    this.continueWatchingButton = continueWatchingButton;
    this.episodesGridview = episodesGridview;
    this.iconBar = iconBar;
    this.linearLayout = linearLayout;
    this.moviesList = moviesList;
    this.playTrailerButton = playTrailerButton;
    this.seasonsRecyclerview = seasonsRecyclerview;
    this.seriesBackdrop = seriesBackdrop;
    this.seriesCast = seriesCast;
    this.seriesGenre = seriesGenre;
    this.seriesLayout = seriesLayout;
    this.seriesRating = seriesRating;
    this.seriesRelease = seriesRelease;
    this.textviewDescriptionSerie = textviewDescriptionSerie;
    this.textviewNameSerie = textviewNameSerie;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers can use scroll methods without a
   * cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater builds no layout params for the root, and the caller must attach
   * getRoot() to a view tree itself.
   */
  @NonNull
  public static ActivityEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater derive the root's layout params
    // from parent's type without adding it; the add is done below, and only on request.
    View root = inflater.inflate(R.layout.activity_episodes, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required view is missing, the exception comes once the
    // root is already inside parent.
    return bind(root);
  }

  /**
   * Accepts any view and searches only its descendants for each ID. Lookups run in field order, so
   * the first absent ID is the one named in the exception.
   */
  @NonNull
  public static ActivityEpisodesBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported.
    int id;
    // id always holds the ID of the latest lookup, so after a break it is the ID whose view was
    // null.
    missingId: {
      id = R.id.addToFavButton;
      AppCompatButton addToFavButton = ViewBindings.findChildViewById(rootView, id);
      if (addToFavButton == null) {
        break missingId;
      }

      // If both bgFilter and seriesCast are absent, the search stops here with id = R.id.bgFilter,
      // and seriesCast is never looked up.
      id = R.id.bgFilter;
      View bgFilter = ViewBindings.findChildViewById(rootView, id);
      if (bgFilter == null) {
        break missingId;
      }

      id = R.id.continueWatchingButton;
      MaterialButton continueWatchingButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWatchingButton == null) {
        break missingId;
      }

      id = R.id.episodesGridview;
      RecyclerView episodesGridview = ViewBindings.findChildViewById(rootView, id);
      if (episodesGridview == null) {
        break missingId;
      }

      id = R.id.iconBar;
      LinearLayout iconBar = ViewBindings.findChildViewById(rootView, id);
      if (iconBar == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.moviesList;
      RecyclerView moviesList = ViewBindings.findChildViewById(rootView, id);
      if (moviesList == null) {
        break missingId;
      }

      id = R.id.playTrailerButton;
      MaterialButton playTrailerButton = ViewBindings.findChildViewById(rootView, id);
      if (playTrailerButton == null) {
        break missingId;
      }

      id = R.id.seasonsRecyclerview;
      RecyclerView seasonsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (seasonsRecyclerview == null) {
        break missingId;
      }

      id = R.id.seriesBackdrop;
      ImageView seriesBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (seriesBackdrop == null) {
        break missingId;
      }

      id = R.id.seriesCast;
      TextView seriesCast = ViewBindings.findChildViewById(rootView, id);
      if (seriesCast == null) {
        break missingId;
      }

      id = R.id.seriesGenre;
      TextView seriesGenre = ViewBindings.findChildViewById(rootView, id);
      if (seriesGenre == null) {
        break missingId;
      }

      id = R.id.seriesLayout;
      ConstraintLayout seriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (seriesLayout == null) {
        break missingId;
      }

      id = R.id.seriesRating;
      TextView seriesRating = ViewBindings.findChildViewById(rootView, id);
      if (seriesRating == null) {
        break missingId;
      }

      id = R.id.seriesRelease;
      TextView seriesRelease = ViewBindings.findChildViewById(rootView, id);
      if (seriesRelease == null) {
        break missingId;
      }

      id = R.id.textviewDescriptionSerie;
      TextView textviewDescriptionSerie = ViewBindings.findChildViewById(rootView, id);
      if (textviewDescriptionSerie == null) {
        break missingId;
      }

      // The resource ID is textview_name_serie, in a different form from the field name, so
      // searching the layout for textviewNameSerie will not find it.
      id = R.id.textview_name_serie;
      TextView textviewNameSerie = ViewBindings.findChildViewById(rootView, id);
      if (textviewNameSerie == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned a view. The ScrollView cast comes after
      // them, so a missing child is reported before a wrong root type can be.
      return new ActivityEpisodesBinding((ScrollView) rootView, addToFavButton, bgFilter,
          continueWatchingButton, episodesGridview, iconBar, linearLayout, moviesList,
          playTrailerButton, seasonsRecyclerview, seriesBackdrop, seriesCast, seriesGenre,
          seriesLayout, seriesRating, seriesRelease, textviewDescriptionSerie, textviewNameSerie);
    }
    // Turns the int ID into its full resource name, e.g. "com.callatec.p2p:id/bgFilter", so the
    // message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block; the text is the fixed prefix followed
    // by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

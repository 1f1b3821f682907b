/*
 * Binds the views of the movie_itemlist_recommendations layout to typed fields so callers can
 * reach them without doing their own id lookups. Either inflate overload builds the view tree and
 * hands its root to bind. bind fetches six child views by id, then passes them to the private
 * constructor along with the root cast to FrameLayout. A binding is only created once every
 * required view is found, so all public fields are non-null for its whole life.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class MovieItemlistRecommendationsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView movieCover;

    @NonNull
    public final TextView movieGrade;

    @NonNull
    public final TextView movieName;

    @NonNull
    public final FrameLayout movieNameView;

    @NonNull
    public final FrameLayout realItem;

    @NonNull
    public final ImageView recommendationNumber;

    /**
     * Two TextViews and two FrameLayouts share a type here, so swapping same-typed arguments would
     * still compile but wire the wrong views; the order in bind must match this signature.
     */
    private MovieItemlistRecommendationsBinding(@NonNull FrameLayout rootView, @NonNull ImageView movieCover,
                                                @NonNull TextView movieGrade, @NonNull TextView movieName, @NonNull FrameLayout movieNameView,
                                                @NonNull FrameLayout realItem, @NonNull ImageView recommendationNumber) {
        this.rootView = rootView;
        this.movieCover = movieCover;
        this.movieGrade = movieGrade;
        this.movieName = movieName;
        this.movieNameView = movieNameView;
        this.realItem = realItem;
        this.recommendationNumber = recommendationNumber;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MovieItemlistRecommendationsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MovieItemlistRecommendationsBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the layout's root attributes are resolved against it, and
        // attaching is always done by hand below; the parent must be non-null whenever
        // attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.movie_itemlist_recommendations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MovieItemlistRecommendationsBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so it still holds the id of the failed lookup
        // after a break; for example, if movieName is absent, id is left at R.id.movieName and the
        // thrown message names that view.
        int id;
        missingId: {
            id = R.id.movieCover;
            // findChildViewById searches beneath the root, not the root itself. Lookups run in
            // field order and the first missing view ends the search, so only one missing id is
            // ever reported.
            ImageView movieCover = ViewBindings.findChildViewById(rootView, id);
            if (movieCover == null) {
                break missingId;
            }

            id = R.id.movieGrade;
            TextView movieGrade = ViewBindings.findChildViewById(rootView, id);
            if (movieGrade == null) {
                break missingId;
            }

            id = R.id.movieName;
            TextView movieName = ViewBindings.findChildViewById(rootView, id);
            if (movieName == null) {
                break missingId;
            }

            id = R.id.movieNameView;
            FrameLayout movieNameView = ViewBindings.findChildViewById(rootView, id);
            if (movieNameView == null) {
                break missingId;
            }

            id = R.id.realItem;
            FrameLayout realItem = ViewBindings.findChildViewById(rootView, id);
            if (realItem == null) {
                break missingId;
            }

            id = R.id.recommendationNumber;
            ImageView recommendationNumber = ViewBindings.findChildViewById(rootView, id);
            if (recommendationNumber == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view handed to bind is not a FrameLayout.
            return new MovieItemlistRecommendationsBinding((FrameLayout) rootView, movieCover, movieGrade,
                    movieName, movieNameView, realItem, recommendationNumber);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

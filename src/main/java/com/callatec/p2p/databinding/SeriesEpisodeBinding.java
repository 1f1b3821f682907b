/*
 * Binds the series_episode layout's episode cover, name, name container and progress bar to typed
 * fields, and also exposes the root itself as channelItem. inflate builds the tree and passes the
 * root to bind. bind takes the root as channelItem, looks up the four children by id in order, and
 * builds the binding only when all of them exist. A missing child makes bind throw a
 * NullPointerException naming it.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class SeriesEpisodeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout channelItem;

    @NonNull
    public final ImageView episodeCover;

    @NonNull
    public final TextView episodeName;

    @NonNull
    public final LinearLayout episodeNameView;

    @NonNull
    public final ProgressBar episodeProgress;

    /**
     * channelItem and rootView receive the same object from bind, so both fields refer to the root
     * ConstraintLayout.
     */
    private SeriesEpisodeBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull ConstraintLayout channelItem, @NonNull ImageView episodeCover,
                                 @NonNull TextView episodeName, @NonNull LinearLayout episodeNameView,
                                 @NonNull ProgressBar episodeProgress) {
        this.rootView = rootView;
        this.channelItem = channelItem;
        this.episodeCover = episodeCover;
        this.episodeName = episodeName;
        this.episodeNameView = episodeNameView;
        this.episodeProgress = episodeProgress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SeriesEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SeriesEpisodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The parent is used for layout params only; with attachToParent true it must be non-null,
        // since addView is called on it.
        View root = inflater.inflate(R.layout.series_episode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SeriesEpisodeBinding bind(@NonNull View rootView) {
        // Keeps the id of the last lookup so a break leaves the failing one in place; if
        // episodeName is absent, id is R.id.episodeName.
        int id;
        missingId: {
            // channelItem is the root itself rather than a child, because findChildViewById
            // searches only beneath the root. This cast is therefore where a non-ConstraintLayout
            // root fails, with ClassCastException, before any lookup runs.
            ConstraintLayout channelItem = (ConstraintLayout) rootView;

            id = R.id.episodeCover;
            ImageView episodeCover = ViewBindings.findChildViewById(rootView, id);
            if (episodeCover == null) {
                break missingId;
            }

            id = R.id.episodeName;
            TextView episodeName = ViewBindings.findChildViewById(rootView, id);
            if (episodeName == null) {
                break missingId;
            }

            id = R.id.episodeNameView;
            LinearLayout episodeNameView = ViewBindings.findChildViewById(rootView, id);
            if (episodeNameView == null) {
                break missingId;
            }

            // Final lookup; a null here still breaks out with id set to R.id.episodeProgress.
            id = R.id.episodeProgress;
            ProgressBar episodeProgress = ViewBindings.findChildViewById(rootView, id);
            if (episodeProgress == null) {
                break missingId;
            }

            // The root appears twice, once as rootView and once as channelItem.
            return new SeriesEpisodeBinding((ConstraintLayout) rootView, channelItem, episodeCover,
                    episodeName, episodeNameView, episodeProgress);
        }
        // Turns the numeric id into its resource name for a readable exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

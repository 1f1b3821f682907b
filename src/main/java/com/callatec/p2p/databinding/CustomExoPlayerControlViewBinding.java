/*
 * Holds typed references to the views of the custom_exo_player_control_view layout, so
 * player-control code can reach them without repeated lookups. Either inflate overload produces
 * the layout's root view and passes it to bind, which finds each required child by id and builds
 * the holder. bind can also be called directly on a view that was inflated elsewhere. All fields
 * are final and set once in the private constructor, so an instance exists only when every
 * required view was found.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

/**
 * ViewBinding class for the custom_exo_player_control_view layout.
 */
public final class CustomExoPlayerControlViewBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot. bind casts the passed view to ConstraintLayout, so a
     * root of any other type fails with ClassCastException even when every child was found.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final LinearLayout centerControls;

    @NonNull
    public final TextView exoDuration;

    @NonNull
    public final ImageButton exoFfwd;

    @NonNull
    public final ImageButton exoPause;

    @NonNull
    public final ImageButton exoPlay;

    @NonNull
    public final TextView exoPosition;

    @NonNull
    public final DefaultTimeBar exoProgress;

    @NonNull
    public final ImageButton exoRew;

    @NonNull
    public final ImageButton exoSettings;

    /**
     * Private, so instances come only from bind, after each view has been checked for null.
     */
    private CustomExoPlayerControlViewBinding(@NonNull ConstraintLayout rootView,
        @NonNull LinearLayout bottomBar, @NonNull LinearLayout centerControls,
        @NonNull TextView exoDuration, @NonNull ImageButton exoFfwd,
        @NonNull ImageButton exoPause, @NonNull ImageButton exoPlay,
        @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress,
        @NonNull ImageButton exoRew, @NonNull ImageButton exoSettings) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.centerControls = centerControls;
        this.exoDuration = exoDuration;
        this.exoFfwd = exoFfwd;
        this.exoPause = exoPause;
        this.exoPlay = exoPlay;
        this.exoPosition = exoPosition;
        this.exoProgress = exoProgress;
        this.exoRew = exoRew;
        this.exoSettings = exoSettings;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are not turned into layout params. Use
        // the three-argument overload when the result goes into a known container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is always inflated unattached, so inflate returns the layout root and not the
        // parent. The parent is still passed so the root gets layout params suited to it. A true
        // flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.custom_exo_player_control_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomExoPlayerControlViewBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in "id".
        int id;
        // Lookups run in field order and stop at the first absent view. For example, if bottom_bar
        // is found but center_controls is not, id still holds R.id.center_controls and no later
        // lookup runs.
        missingId: {
            id = R.id.bottom_bar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.center_controls;
            LinearLayout centerControls = ViewBindings.findChildViewById(rootView, id);
            if (centerControls == null) {
                break missingId;
            }

            // From here on, the ids come from the media3 UI library's resources and not the app's,
            // so these controls carry that library's standard exo_ ids.
            id = androidx.media3.ui.R.id.exo_duration;
            TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
            if (exoDuration == null) {
                break missingId;
            }

            id = androidx.media3.ui.R.id.exo_ffwd;
            ImageButton exoFfwd = ViewBindings.findChildViewById(rootView, id);
            if (exoFfwd == null) {
                break missingId;
            }

            id = androidx.media3.ui.R.id.exo_pause;
            ImageButton exoPause = ViewBindings.findChildViewById(rootView, id);
            if (exoPause == null) {
                break missingId;
            }

            id = androidx.media3.ui.R.id.exo_play;
            ImageButton exoPlay = ViewBindings.findChildViewById(rootView, id);
            if (exoPlay == null) {
                break missingId;
            }

            id = androidx.media3.ui.R.id.exo_position;
            TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
            if (exoPosition == null) {
                break missingId;
            }

            id = androidx.media3.ui.R.id.exo_progress;
            DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
            if (exoProgress == null) {
                break missingId;
            }

            id = androidx.media3.ui.R.id.exo_rew;
            ImageButton exoRew = ViewBindings.findChildViewById(rootView, id);
            if (exoRew == null) {
                break missingId;
            }

            id = androidx.media3.ui.R.id.exo_settings;
            ImageButton exoSettings = ViewBindings.findChildViewById(rootView, id);
            if (exoSettings == null) {
                break missingId;
            }

            return new CustomExoPlayerControlViewBinding((ConstraintLayout) rootView, bottomBar,
                centerControls, exoDuration, exoFfwd, exoPause, exoPlay, exoPosition, exoProgress,
                exoRew, exoSettings);
        }
        // getResourceName returns the full package:type/entry form, so a missing center_controls
        // gives a message ending in id/center_controls. Throwing here keeps the @NonNull return
        // contract: bind never returns null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

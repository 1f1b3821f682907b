/*
 * Binds the player2 layout's title text, its title container and its web view to typed fields.
 * inflate builds the view tree and forwards the root to bind. bind looks up the three children by
 * id and only then builds the binding, with the root cast to ConstraintLayout. If any child is
 * missing, bind throws a NullPointerException that names the first one it failed to find.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.NoZoomWebView;
import com.callatec.p2p.R;

public final class Player2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView playerTitle;

    @NonNull
    public final LinearLayout playerTitleLayout;

    @NonNull
    public final NoZoomWebView webview;

    private Player2Binding(@NonNull ConstraintLayout rootView, @NonNull TextView playerTitle,
                           @NonNull LinearLayout playerTitleLayout, @NonNull NoZoomWebView webview) {
        this.rootView = rootView;
        this.playerTitle = playerTitle;
        this.playerTitleLayout = playerTitleLayout;
        this.webview = webview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Player2Binding inflate(@NonNull LayoutInflater inflater) {
        // The default overload inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Player2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below, so a null parent
        // with attachToParent true fails in addView.
        View root = inflater.inflate(R.layout.player2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Player2Binding bind(@NonNull View rootView) {
        // Holds the id of the most recent lookup, so after a break it identifies the missing view;
        // if webview is absent, id ends at R.id.webview.
        int id;
        missingId: {
            id = R.id.player_title;
            TextView playerTitle = ViewBindings.findChildViewById(rootView, id);
            if (playerTitle == null) {
                break missingId;
            }

            id = R.id.player_title_layout;
            LinearLayout playerTitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (playerTitleLayout == null) {
                break missingId;
            }

            id = R.id.webview;
            NoZoomWebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            // ClassCastException if the root passed in is not a ConstraintLayout.
            return new Player2Binding((ConstraintLayout) rootView, playerTitle, playerTitleLayout, webview);
        }
        // Resolves the failed id to its resource name so the message shows a readable name rather
        // than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the twenty-one views of the player layout to typed fields, covering the channel cover, the
 * channel and programme text views, two list views, the progress bar, the container and the web
 * view. inflate creates the tree and passes its root to bind. bind looks up each child by id in
 * field order and stops at the first one missing. Only when all are found does it call the private
 * constructor, with the root cast to ConstraintLayout. Callers can therefore use every public
 * field without null checks. Player2Binding looks up player_title, player_title_layout and webview
 * with the same id constants.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.NoZoomWebView;
import com.callatec.p2p.R;

public final class PlayerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardviewCape;

    @NonNull
    public final ConstraintLayout constraintDetailsChannel;

    /**
     * Despite the grid name, this field is typed RecyclerView, so it takes a RecyclerView adapter
     * and layout manager, unlike the GridView below.
     */
    @NonNull
    public final RecyclerView gridViewCategoriesOnPlayer;

    /**
     * A plain GridView, which takes a ListAdapter rather than a RecyclerView adapter.
     */
    @NonNull
    public final GridView gridViewChannelsOnPlayer;

    /**
     * Guideline is a ConstraintLayout helper view; it is bound so its position can be changed from
     * code.
     */
    @NonNull
    public final Guideline guideLine;

    @NonNull
    public final ImageView imageviewCapeChannel;

    @NonNull
    public final LinearLayout linearDownward;

    @NonNull
    public final LinearLayout linearUpnward;

    @NonNull
    public final FrameLayout playerContainer;

    @NonNull
    public final TextView playerTitle;

    @NonNull
    public final LinearLayout playerTitleLayout;

    @NonNull
    public final ProgressBar progressBarLoadingUrl;

    @NonNull
    public final TextView textviewIdchannel;

    @NonNull
    public final TextView textviewNameChannel;

    @NonNull
    public final TextView textviewNameNextProgram;

    @NonNull
    public final TextView textviewNameProgram;

    @NonNull
    public final TextView textviewReceive;

    @NonNull
    public final TextView textviewSeedem;

    @NonNull
    public final TextView textviewStatusP2p;

    @NonNull
    public final TextView textviewTaxRate;

    @NonNull
    public final NoZoomWebView webview;

    /**
     * Fourteen parameters share the TextView, LinearLayout or ConstraintLayout types, so a swapped
     * argument in bind would compile yet bind the wrong view; the argument list there must follow
     * this order exactly.
     */
    private PlayerBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardviewCape,
                          @NonNull ConstraintLayout constraintDetailsChannel,
                          @NonNull RecyclerView gridViewCategoriesOnPlayer,
                          @NonNull GridView gridViewChannelsOnPlayer, @NonNull Guideline guideLine,
                          @NonNull ImageView imageviewCapeChannel, @NonNull LinearLayout linearDownward,
                          @NonNull LinearLayout linearUpnward, @NonNull FrameLayout playerContainer,
                          @NonNull TextView playerTitle, @NonNull LinearLayout playerTitleLayout,
                          @NonNull ProgressBar progressBarLoadingUrl, @NonNull TextView textviewIdchannel,
                          @NonNull TextView textviewNameChannel, @NonNull TextView textviewNameNextProgram,
                          @NonNull TextView textviewNameProgram, @NonNull TextView textviewReceive,
                          @NonNull TextView textviewSeedem, @NonNull TextView textviewStatusP2p,
                          @NonNull TextView textviewTaxRate, @NonNull NoZoomWebView webview) {
        this.rootView = rootView;
        this.cardviewCape = cardviewCape;
        this.constraintDetailsChannel = constraintDetailsChannel;
        this.gridViewCategoriesOnPlayer = gridViewCategoriesOnPlayer;
        this.gridViewChannelsOnPlayer = gridViewChannelsOnPlayer;
        this.guideLine = guideLine;
        this.imageviewCapeChannel = imageviewCapeChannel;
        this.linearDownward = linearDownward;
        this.linearUpnward = linearUpnward;
        this.playerContainer = playerContainer;
        this.playerTitle = playerTitle;
        this.playerTitleLayout = playerTitleLayout;
        this.progressBarLoadingUrl = progressBarLoadingUrl;
        this.textviewIdchannel = textviewIdchannel;
        this.textviewNameChannel = textviewNameChannel;
        this.textviewNameNextProgram = textviewNameNextProgram;
        this.textviewNameProgram = textviewNameProgram;
        this.textviewReceive = textviewReceive;
        this.textviewSeedem = textviewSeedem;
        this.textviewStatusP2p = textviewStatusP2p;
        this.textviewTaxRate = textviewTaxRate;
        this.webview = webview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root has no parent-derived layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // The attachToParent flag is never passed to the inflater; the root is added by hand
        // below, which requires a non-null parent in that case.
        View root = inflater.inflate(R.layout.player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerBinding bind(@NonNull View rootView) {
        // Stays in scope after the labeled block so the throw below can report which lookup
        // failed; if three views are missing, only the first in field order is named.
        int id;
        missingId: {
            // findChildViewById looks only beneath the root and returns null when nothing matches,
            // which sends control out of the block.
            id = R.id.cardview_cape;
            CardView cardviewCape = ViewBindings.findChildViewById(rootView, id);
            if (cardviewCape == null) {
                break missingId;
            }

            id = R.id.constraint_details_channel;
            ConstraintLayout constraintDetailsChannel = ViewBindings.findChildViewById(rootView, id);
            if (constraintDetailsChannel == null) {
                break missingId;
            }

            id = R.id.grid_view_categories_onPlayer;
            RecyclerView gridViewCategoriesOnPlayer = ViewBindings.findChildViewById(rootView, id);
            if (gridViewCategoriesOnPlayer == null) {
                break missingId;
            }

            id = R.id.grid_view_channels_onPlayer;
            GridView gridViewChannelsOnPlayer = ViewBindings.findChildViewById(rootView, id);
            if (gridViewChannelsOnPlayer == null) {
                break missingId;
            }

            id = R.id.guide_line;
            Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
            if (guideLine == null) {
                break missingId;
            }

            id = R.id.imageview_cape_channel;
            ImageView imageviewCapeChannel = ViewBindings.findChildViewById(rootView, id);
            if (imageviewCapeChannel == null) {
                break missingId;
            }

            id = R.id.linear_downward;
            LinearLayout linearDownward = ViewBindings.findChildViewById(rootView, id);
            if (linearDownward == null) {
                break missingId;
            }

            id = R.id.linear_upnward;
            LinearLayout linearUpnward = ViewBindings.findChildViewById(rootView, id);
            if (linearUpnward == null) {
                break missingId;
            }

            id = R.id.player_container;
            FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
            if (playerContainer == null) {
                break missingId;
            }

            // Uses the same R.id.player_title constant as Player2Binding, so code that reads the
            // title works with either binding.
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

            // If this lookup fails, id holds R.id.progressBar_loading_url at the break, and that
            // name is the one reported.
            id = R.id.progressBar_loading_url;
            ProgressBar progressBarLoadingUrl = ViewBindings.findChildViewById(rootView, id);
            if (progressBarLoadingUrl == null) {
                break missingId;
            }

            id = R.id.textview_idchannel;
            TextView textviewIdchannel = ViewBindings.findChildViewById(rootView, id);
            if (textviewIdchannel == null) {
                break missingId;
            }

            id = R.id.textview_name_channel;
            TextView textviewNameChannel = ViewBindings.findChildViewById(rootView, id);
            if (textviewNameChannel == null) {
                break missingId;
            }

            id = R.id.textview_name_next_program;
            TextView textviewNameNextProgram = ViewBindings.findChildViewById(rootView, id);
            if (textviewNameNextProgram == null) {
                break missingId;
            }

            id = R.id.textview_name_program;
            TextView textviewNameProgram = ViewBindings.findChildViewById(rootView, id);
            if (textviewNameProgram == null) {
                break missingId;
            }

            id = R.id.textview_receive;
            TextView textviewReceive = ViewBindings.findChildViewById(rootView, id);
            if (textviewReceive == null) {
                break missingId;
            }

            id = R.id.textview_seedem;
            TextView textviewSeedem = ViewBindings.findChildViewById(rootView, id);
            if (textviewSeedem == null) {
                break missingId;
            }

            id = R.id.textview_status_p2p;
            TextView textviewStatusP2p = ViewBindings.findChildViewById(rootView, id);
            if (textviewStatusP2p == null) {
                break missingId;
            }

            id = R.id.textview_tax_rate;
            TextView textviewTaxRate = ViewBindings.findChildViewById(rootView, id);
            if (textviewTaxRate == null) {
                break missingId;
            }

            // Last lookup; reaching the return means all twenty-one views are present.
            id = R.id.webview;
            NoZoomWebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root given to bind is not a
            // ConstraintLayout.
            return new PlayerBinding((ConstraintLayout) rootView, cardviewCape, constraintDetailsChannel,
                    gridViewCategoriesOnPlayer, gridViewChannelsOnPlayer, guideLine, imageviewCapeChannel,
                    linearDownward, linearUpnward, playerContainer, playerTitle, playerTitleLayout,
                    progressBarLoadingUrl, textviewIdchannel, textviewNameChannel, textviewNameNextProgram,
                    textviewNameProgram, textviewReceive, textviewSeedem, textviewStatusP2p, textviewTaxRate,
                    webview);
        }
        // getResourceName gives the package:type/entry form of the failed id, which is appended to
        // a fixed message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Maps the activity_galvilor layout onto public fields: a Media3 PlayerView, category and channel
 * lists (one RecyclerView and three GridViews), a channel card with an image, overlay and detail
 * containers, and a set of TextViews. inflate builds the tree and hands its root to bind, and bind
 * can also be called on a tree inflated elsewhere. bind checks each ID in a fixed sequence and
 * constructs the object only after the last one is found. A caller therefore gets either all
 * references or a NullPointerException naming the first absent ID.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

/**
 * View binding for R.layout.activity_galvilor. All twenty views are required, so every field is
 * non-null once bind succeeds.
 */
public final class ActivityGalvilorBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, as ViewBinding requires; it holds the view bind
   * received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardviewCape;

  @NonNull
  public final LinearLayout channelListOverlay;

  /**
   * A ConstraintLayout nested under the root and found by ID like the other views; it is a
   * different view from rootView.
   */
  @NonNull
  public final ConstraintLayout constraintDetailsChannel;

  /**
   * The only list held as a RecyclerView; the three other lists are GridViews, so any adapter set
   * on them must suit these types.
   */
  @NonNull
  public final RecyclerView gridViewCategoriesOnPlayer;

  @NonNull
  public final GridView gridViewCategoriesPlayer;

  @NonNull
  public final GridView gridViewChannelsOnPlayer;

  @NonNull
  public final GridView gridViewChannelsPlayer;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView imageviewCapeChannel;

  @NonNull
  public final LinearLayout linearDownward;

  @NonNull
  public final LinearLayout linearUpnward;

  /**
   * Media3 UI view; this class only exposes it and does not attach a player to it.
   */
  @NonNull
  public final PlayerView playerView;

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

  /**
   * Takes the root and the twenty views in field order; bind is its only caller, so the argument
   * order there must change along with this list.
   */
  private ActivityGalvilorBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardviewCape, @NonNull LinearLayout channelListOverlay,
      @NonNull ConstraintLayout constraintDetailsChannel,
      @NonNull RecyclerView gridViewCategoriesOnPlayer,
      @NonNull GridView gridViewCategoriesPlayer, @NonNull GridView gridViewChannelsOnPlayer,
      @NonNull GridView gridViewChannelsPlayer, @NonNull Guideline guideLine,
      @NonNull ImageView imageviewCapeChannel, @NonNull LinearLayout linearDownward,
      @NonNull LinearLayout linearUpnward, @NonNull PlayerView playerView,
      @NonNull TextView textviewIdchannel, @NonNull TextView textviewNameChannel,
      @NonNull TextView textviewNameNextProgram, @NonNull TextView textviewNameProgram,
      @NonNull TextView textviewReceive, @NonNull TextView textviewSeedem,
      @NonNull TextView textviewStatusP2p, @NonNull TextView textviewTaxRate) {
    this.rootView = rootView;
    this.cardviewCape = cardviewCape;
    this.channelListOverlay = channelListOverlay;
    this.constraintDetailsChannel = constraintDetailsChannel;
    this.gridViewCategoriesOnPlayer = gridViewCategoriesOnPlayer;
    this.gridViewCategoriesPlayer = gridViewCategoriesPlayer;
    this.gridViewChannelsOnPlayer = gridViewChannelsOnPlayer;
    this.gridViewChannelsPlayer = gridViewChannelsPlayer;
    this.guideLine = guideLine;
    this.imageviewCapeChannel = imageviewCapeChannel;
    this.linearDownward = linearDownward;
    this.linearUpnward = linearUpnward;
    this.playerView = playerView;
    this.textviewIdchannel = textviewIdchannel;
    this.textviewNameChannel = textviewNameChannel;
    this.textviewNameNextProgram = textviewNameNextProgram;
    this.textviewNameProgram = textviewNameProgram;
    this.textviewReceive = textviewReceive;
    this.textviewSeedem = textviewSeedem;
    this.textviewStatusP2p = textviewStatusP2p;
    this.textviewTaxRate = textviewTaxRate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalvilorBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, so the root is detached and has no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalvilorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater uses parent only for layout params and returns the layout
    // root itself, which is what bind needs. Attaching is done on the next lines instead, and a
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_galvilor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalvilorBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Each step assigns id first and then searches, so on a null result the break skips the return
    // with id still naming the failed view. The order of the steps decides which ID is reported
    // when several are missing.
    missingId: {
      id = R.id.cardview_cape;
      // findChildViewById is generic, so a view of another type under this ID fails at this typed
      // assignment with ClassCastException, not as a missing view.
      CardView cardviewCape = ViewBindings.findChildViewById(rootView, id);
      if (cardviewCape == null) {
        break missingId;
      }

      id = R.id.channel_list_overlay;
      LinearLayout channelListOverlay = ViewBindings.findChildViewById(rootView, id);
      if (channelListOverlay == null) {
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

      id = R.id.gridView_categories_player;
      GridView gridViewCategoriesPlayer = ViewBindings.findChildViewById(rootView, id);
      if (gridViewCategoriesPlayer == null) {
        break missingId;
      }

      id = R.id.grid_view_channels_onPlayer;
      GridView gridViewChannelsOnPlayer = ViewBindings.findChildViewById(rootView, id);
      if (gridViewChannelsOnPlayer == null) {
        break missingId;
      }

      id = R.id.gridView_channels_player;
      GridView gridViewChannelsPlayer = ViewBindings.findChildViewById(rootView, id);
      if (gridViewChannelsPlayer == null) {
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

      // Requires a media3 PlayerView under this ID, checked the same way as every other lookup.
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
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

      // Reached only when every lookup returned a view; the root cast is the last check and fails
      // if the given view is not a ConstraintLayout.
      return new ActivityGalvilorBinding((ConstraintLayout) rootView, cardviewCape,
          channelListOverlay, constraintDetailsChannel, gridViewCategoriesOnPlayer,
          gridViewCategoriesPlayer, gridViewChannelsOnPlayer, gridViewChannelsPlayer, guideLine,
          imageviewCapeChannel, linearDownward, linearUpnward, playerView, textviewIdchannel,
          textviewNameChannel, textviewNameNextProgram, textviewNameProgram, textviewReceive,
          textviewSeedem, textviewStatusP2p, textviewTaxRate);
    }
    // getResourceName turns the numeric ID back into its package-qualified entry name, so the
    // message names the view instead of giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever holds a binding with a missing
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_exo_player layout to thirteen typed view fields under a ConstraintLayout
 * root. inflate builds the tree from the layout and hands it to bind. bind looks up each field's
 * ID among the root's descendants in declaration order and stops at the first one not found,
 * reporting it by resource name. Only when every lookup succeeds does bind cast the root and call
 * the private constructor, so every field of a built instance is non-null. Fields are final and
 * read directly by callers.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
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

import com.callatec.p2p.R;

public final class ActivityExoPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardviewCape;

  @NonNull
  public final TextView carregandoPlayer;

  /**
   * A ConstraintLayout nested under the root, separate from rootView; both share one class, so
   * using one in place of the other compiles without warning.
   */
  @NonNull
  public final ConstraintLayout constraintDetailsChannel;

  /**
   * A RecyclerView, while gridViewChannelsOnPlayer below is a GridView despite the similar names,
   * so the two take different adapter types.
   */
  @NonNull
  public final RecyclerView gridViewCategoriesOnPlayer;

  @NonNull
  public final GridView gridViewChannelsOnPlayer;

  /**
   * Found by ID like the other views, so removing the guideline from the layout makes bind throw
   * even though it draws nothing.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView imageviewCapeChannel;

  @NonNull
  public final FrameLayout playerContainerClappr;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textviewIdchannel;

  @NonNull
  public final TextView textviewNameChannel;

  @NonNull
  public final TextView textviewNameNextProgram;

  @NonNull
  public final TextView textviewNameProgram;

  private ActivityExoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardviewCape, @NonNull TextView carregandoPlayer,
      @NonNull ConstraintLayout constraintDetailsChannel,
      @NonNull RecyclerView gridViewCategoriesOnPlayer,
      @NonNull GridView gridViewChannelsOnPlayer, @NonNull Guideline guideLine,
      @NonNull ImageView imageviewCapeChannel, @NonNull FrameLayout playerContainerClappr,
      @NonNull ProgressBar progressBar, @NonNull TextView textviewIdchannel,
      @NonNull TextView textviewNameChannel, @NonNull TextView textviewNameNextProgram,
      @NonNull TextView textviewNameProgram) {
    this.rootView = rootView;
    this.cardviewCape = cardviewCape;
    this.carregandoPlayer = carregandoPlayer;
    this.constraintDetailsChannel = constraintDetailsChannel;
    this.gridViewCategoriesOnPlayer = gridViewCategoriesOnPlayer;
    this.gridViewChannelsOnPlayer = gridViewChannelsOnPlayer;
    this.guideLine = guideLine;
    this.imageviewCapeChannel = imageviewCapeChannel;
    this.playerContainerClappr = playerContainerClappr;
    this.progressBar = progressBar;
    this.textviewIdchannel = textviewIdchannel;
    this.textviewNameChannel = textviewNameChannel;
    this.textviewNameNextProgram = textviewNameNextProgram;
    this.textviewNameProgram = textviewNameProgram;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from one and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build the root's layout params; adding it is left
    // to the next step.
    View root = inflater.inflate(R.layout.activity_exo_player, parent, false);
    // attachToParent true with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree, not only one from inflate, as long as all thirteen IDs exist among the
   * root's descendants.
   */
  @NonNull
  public static ActivityExoPlayerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.cardview_cape;
      CardView cardviewCape = ViewBindings.findChildViewById(rootView, id);
      if (cardviewCape == null) {
        break missingId;
      }

      id = R.id.carregando_player;
      TextView carregandoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (carregandoPlayer == null) {
        break missingId;
      }

      id = R.id.constraint_details_channel;
      ConstraintLayout constraintDetailsChannel = ViewBindings.findChildViewById(rootView, id);
      if (constraintDetailsChannel == null) {
        break missingId;
      }

      // The ID grid_view_categories_onPlayer mixes underscores and camel case, and the lookup uses
      // it exactly as declared.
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

      id = R.id.player_container_clappr;
      FrameLayout playerContainerClappr = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerClappr == null) {
        break missingId;
      }

      // If progressBar were the first missing view, the eight lookups before it succeed, id
      // becomes R.id.progressBar, and the last four are skipped.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      // Reached only when every lookup found its view; the root cast comes last, so a missing
      // child is reported ahead of a wrong root type.
      return new ActivityExoPlayerBinding((ConstraintLayout) rootView, cardviewCape,
          carregandoPlayer, constraintDetailsChannel, gridViewCategoriesOnPlayer,
          gridViewChannelsOnPlayer, guideLine, imageviewCapeChannel, playerContainerClappr,
          progressBar, textviewIdchannel, textviewNameChannel, textviewNameNextProgram,
          textviewNameProgram);
    }
    // Turns the int ID into its full resource name, e.g. "com.callatec.p2p:id/progressBar", for the
    // error text.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers are not forced to catch it; the message is the prefix plus the
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

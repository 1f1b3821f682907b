/*
 * Binds the views of the activity_cdn layout to typed fields so callers need no lookups of their
 * own. The inflate methods build the layout and pass its root to bind, and bind can also be called
 * on a view tree inflated elsewhere. bind looks up eight child views in a fixed order and builds
 * the object only when every one is found. Otherwise it throws a NullPointerException naming the
 * first ID it could not find, so a caller gets either all references or none. The instance only
 * holds these references and keeps no other state.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ActivityCdnBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView carregandoPlayer;

  @NonNull
  public final RecyclerView gridViewCategoriesOnPlayer;

  @NonNull
  public final GridView gridViewChannelsOnPlayer;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final FrameLayout playerContainerClappr;

  @NonNull
  public final TextView playerTitle;

  @NonNull
  public final LinearLayout playerTitleLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so bind is the only way to build an instance; it stores each reference as given, and
   * bind has already checked that none is null.
   */
  private ActivityCdnBinding(@NonNull ConstraintLayout rootView, @NonNull TextView carregandoPlayer,
      @NonNull RecyclerView gridViewCategoriesOnPlayer, @NonNull GridView gridViewChannelsOnPlayer,
      @NonNull Guideline guideLine, @NonNull FrameLayout playerContainerClappr,
      @NonNull TextView playerTitle, @NonNull LinearLayout playerTitleLayout,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.carregandoPlayer = carregandoPlayer;
    this.gridViewCategoriesOnPlayer = gridViewCategoriesOnPlayer;
    this.gridViewChannelsOnPlayer = gridViewChannelsOnPlayer;
    this.guideLine = guideLine;
    this.playerContainerClappr = playerContainerClappr;
    this.playerTitle = playerTitle;
    this.playerTitleLayout = playerTitleLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCdnBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root is detached and gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCdnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params for it
    // while still returning the layout root for bind. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_cdn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCdnBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Each step sets id before searching, so a break leaves id naming the view that was not found,
    // and the code after the block reports it.
    missingId: {
      id = R.id.carregando_player;
      TextView carregandoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (carregandoPlayer == null) {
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

      id = R.id.player_container_clappr;
      FrameLayout playerContainerClappr = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerClappr == null) {
        break missingId;
      }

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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast fails with ClassCastException if
      // the given root is not a ConstraintLayout.
      return new ActivityCdnBinding((ConstraintLayout) rootView, carregandoPlayer,
          gridViewCategoriesOnPlayer, gridViewChannelsOnPlayer, guideLine, playerContainerClappr,
          playerTitle, playerTitleLayout, progressBar);
    }
    // id still holds the last ID tried, which is the missing one. getResourceName returns a
    // readable name such as "com.callatec.p2p:id/guide_line".
    String missingId = rootView.getResources().getResourceName(id);
    // A layout out of step with this class therefore fails at bind time, with the view's name in
    // the message, rather than on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

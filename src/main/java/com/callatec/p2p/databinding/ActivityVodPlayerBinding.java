/*
 * Maps the activity_vod_player layout onto typed fields: a loading text, a container, a media3
 * PlayerView, a progress bar and the root itself. inflate builds the tree and calls bind. bind
 * finds the four children and throws a NullPointerException naming the first one missing. It fills
 * root by casting the root view rather than searching for it.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ActivityVodPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView carregandoPlayer;

  @NonNull
  public final FrameLayout playerContainerClappr;

  @NonNull
  public final PlayerView playerViewPlaceholder;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The same object as rootView, exposed under a public name. getRoot returns that same instance.
   */
  @NonNull
  public final ConstraintLayout root;

  private ActivityVodPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView carregandoPlayer, @NonNull FrameLayout playerContainerClappr,
      @NonNull PlayerView playerViewPlaceholder, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.carregandoPlayer = carregandoPlayer;
    this.playerContainerClappr = playerContainerClappr;
    this.playerViewPlaceholder = playerViewPlaceholder;
    this.progressBar = progressBar;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVodPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching is left to addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_vod_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVodPlayerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that a missing view can be reported by name.
    int id;
    // The lookups run in field order. The first null breaks here with id holding its resource, and
    // the views after it are not searched.
    missingId: {
      id = R.id.carregandoPlayer;
      TextView carregandoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (carregandoPlayer == null) {
        break missingId;
      }

      id = R.id.playerContainerClappr;
      FrameLayout playerContainerClappr = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerClappr == null) {
        break missingId;
      }

      id = R.id.player_view_placeholder;
      PlayerView playerViewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (playerViewPlaceholder == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Takes the root by cast, with no lookup and no null check. A root that is not a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // The root is passed twice, once as rootView and once as root.
      return new ActivityVodPlayerBinding((ConstraintLayout) rootView, carregandoPlayer,
          playerContainerClappr, playerViewPlaceholder, progressBar, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

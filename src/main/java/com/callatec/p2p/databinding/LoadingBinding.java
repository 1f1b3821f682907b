/*
 * Holds the views of the loading layout: an ImageView, a ProgressBar, a TextView, a Button and a
 * media3 PlayerView, under a ConstraintLayout root. inflate turns the layout into a view and
 * passes it to bind, which resolves the five children one by one and constructs the binding only
 * once all exist. If any is absent, the lookups stop there and a NullPointerException names that
 * view's resource entry.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class LoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView loadingErrorImage;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView loadingMessage;

  @NonNull
  public final Button loadingTryAgain;

  @NonNull
  public final PlayerView playerView;

  /**
   * Private and reached only from bind, so each field is non-null for the object's lifetime.
   */
  private LoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView loadingErrorImage, @NonNull ProgressBar loadingIndicator,
      @NonNull TextView loadingMessage, @NonNull Button loadingTryAgain,
      @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.loadingErrorImage = loadingErrorImage;
    this.loadingIndicator = loadingIndicator;
    this.loadingMessage = loadingMessage;
    this.loadingTryAgain = loadingTryAgain;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with a null parent and no attachment; the caller attaches getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading, parent, false);
    // Inflation above never attaches, so this addView is the only attach step, and it needs parent
    // to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loadingErrorImage;
      ImageView loadingErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingErrorImage == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.loadingMessage;
      TextView loadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessage == null) {
        break missingId;
      }

      id = R.id.loadingTryAgain;
      Button loadingTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (loadingTryAgain == null) {
        break missingId;
      }

      // The PlayerView is looked up last, so if it and an earlier view are both absent, the
      // earlier one is reported. Its id is player_view, unlike the camel-case ids above.
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Casting the root requires it to be a ConstraintLayout, else it throws ClassCastException.
      return new LoadingBinding((ConstraintLayout) rootView, loadingErrorImage, loadingIndicator,
          loadingMessage, loadingTryAgain, playerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Keeps typed ImageView, TextView and LinearLayout references for the item_jogo_new layout so
 * callers can fill them without repeated lookups. Both inflate overloads end in bind, which looks
 * up each child by id in a fixed order and builds the object only when every one is found.
 * Otherwise it throws, naming the first id that was absent. mLayoutMatchHome and getRoot() return
 * the same LinearLayout object.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ItemJogoNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivVs;

  @NonNull
  public final ImageView mIvTeam1;

  @NonNull
  public final ImageView mIvTeam2;

  @NonNull
  public final LinearLayout mLayoutMatchHome;

  @NonNull
  public final TextView mTvFinished;

  @NonNull
  public final TextView mTvMatchTime;

  @NonNull
  public final TextView mTvTeam1;

  @NonNull
  public final TextView mTvTeam2;

  @NonNull
  public final TextView mTvTimeOrScore;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ItemJogoNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivVs,
      @NonNull ImageView mIvTeam1, @NonNull ImageView mIvTeam2,
      @NonNull LinearLayout mLayoutMatchHome, @NonNull TextView mTvFinished,
      @NonNull TextView mTvMatchTime, @NonNull TextView mTvTeam1, @NonNull TextView mTvTeam2,
      @NonNull TextView mTvTimeOrScore) {
    this.rootView = rootView;
    this.ivVs = ivVs;
    this.mIvTeam1 = mIvTeam1;
    this.mIvTeam2 = mIvTeam2;
    this.mLayoutMatchHome = mLayoutMatchHome;
    this.mTvFinished = mTvFinished;
    this.mTvMatchTime = mTvMatchTime;
    this.mTvTeam1 = mTvTeam1;
    this.mTvTeam2 = mTvTeam2;
    this.mTvTimeOrScore = mTvTimeOrScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJogoNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJogoNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it, and attaching is done
    // separately below. With attachToParent true, parent must be non-null for addView to work.
    View root = inflater.inflate(R.layout.item_jogo_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJogoNewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a null result breaks out of this block, id still holds
    // the missing view's id for the error path below.
    missingId: {
      id = R.id.ivVs;
      ImageView ivVs = ViewBindings.findChildViewById(rootView, id);
      if (ivVs == null) {
        break missingId;
      }

      id = R.id.mIvTeam1;
      ImageView mIvTeam1 = ViewBindings.findChildViewById(rootView, id);
      if (mIvTeam1 == null) {
        break missingId;
      }

      id = R.id.mIvTeam2;
      ImageView mIvTeam2 = ViewBindings.findChildViewById(rootView, id);
      if (mIvTeam2 == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only below the root, so the root itself is taken
      // by cast. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout mLayoutMatchHome = (LinearLayout) rootView;

      id = R.id.mTvFinished;
      TextView mTvFinished = ViewBindings.findChildViewById(rootView, id);
      if (mTvFinished == null) {
        break missingId;
      }

      id = R.id.mTvMatchTime;
      TextView mTvMatchTime = ViewBindings.findChildViewById(rootView, id);
      if (mTvMatchTime == null) {
        break missingId;
      }

      id = R.id.mTvTeam1;
      TextView mTvTeam1 = ViewBindings.findChildViewById(rootView, id);
      if (mTvTeam1 == null) {
        break missingId;
      }

      id = R.id.mTvTeam2;
      TextView mTvTeam2 = ViewBindings.findChildViewById(rootView, id);
      if (mTvTeam2 == null) {
        break missingId;
      }

      id = R.id.mTvTimeOrScore;
      TextView mTvTimeOrScore = ViewBindings.findChildViewById(rootView, id);
      if (mTvTimeOrScore == null) {
        break missingId;
      }

      return new ItemJogoNewBinding((LinearLayout) rootView, ivVs, mIvTeam1, mIvTeam2,
          mLayoutMatchHome, mTvFinished, mTvMatchTime, mTvTeam1, mTvTeam2, mTvTimeOrScore);
    }
    // Reached only through a break. The id becomes its resource name so the NullPointerException
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_kids_1 layout, rooted in a LinearLayout, to one grid view and two text views:
 * inflate builds the tree and passes its root to bind, which finds each child by ID and returns an
 * instance holding them, or throws naming the first ID it could not find.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ActivityKids1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gridViewKids;

  @NonNull
  public final TextView kidsSynopsis;

  @NonNull
  public final TextView kidsTitle;

  private ActivityKids1Binding(@NonNull LinearLayout rootView, @NonNull GridView gridViewKids,
      @NonNull TextView kidsSynopsis, @NonNull TextView kidsTitle) {
    this.rootView = rootView;
    this.gridViewKids = gridViewKids;
    this.kidsSynopsis = kidsSynopsis;
    this.kidsTitle = kidsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKids1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKids1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, so bind gets the layout's own LinearLayout and
    // not the parent; a null parent with a true flag fails at addView.
    View root = inflater.inflate(R.layout.activity_kids_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKids1Binding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Checked in the order gridViewKids, kidsSynopsis, kidsTitle; a layout lacking both text
      // views reports only kidsSynopsis, since id still holds that value when the block is left.
      id = R.id.gridViewKids;
      GridView gridViewKids = ViewBindings.findChildViewById(rootView, id);
      if (gridViewKids == null) {
        break missingId;
      }

      id = R.id.kidsSynopsis;
      TextView kidsSynopsis = ViewBindings.findChildViewById(rootView, id);
      if (kidsSynopsis == null) {
        break missingId;
      }

      id = R.id.kidsTitle;
      TextView kidsTitle = ViewBindings.findChildViewById(rootView, id);
      if (kidsTitle == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here.
      return new ActivityKids1Binding((LinearLayout) rootView, gridViewKids, kidsSynopsis,
          kidsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

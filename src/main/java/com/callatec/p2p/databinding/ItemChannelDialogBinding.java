/*
 * Binds the item_channel_dialog layout, whose root is itself the single TextView. inflate creates
 * it from R.layout.item_channel_dialog and passes it to bind. bind does no child lookup and casts
 * the root, so rootView and channelName are the same object.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callatec.p2p.R;

public final class ItemChannelDialogBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView channelName;

  private ItemChannelDialogBinding(@NonNull TextView rootView, @NonNull TextView channelName) {
    this.rootView = rootView;
    this.channelName = channelName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the TextView root is returned rather than the parent.
    View root = inflater.inflate(R.layout.item_channel_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelDialogBinding bind(@NonNull View rootView) {
    // With no lookups to fail, this null check is the only error bind reports; a non-TextView root
    // still fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView channelName = (TextView) rootView;

    return new ItemChannelDialogBinding((TextView) rootView, channelName);
  }
}

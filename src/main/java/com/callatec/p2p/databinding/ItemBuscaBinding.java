/*
 * Binds the item_busca layout: a ConstraintLayout root holding one image and one name text. The
 * inflate overloads create the tree from R.layout.item_busca and hand its root to bind. bind finds
 * image_channel and then textview_name. It returns a binding only if both exist and otherwise
 * throws a NullPointerException naming the first missing ID. The IDs are the same ones
 * ItemChannelsBinding and ItemCategoryBinding look up, but each class binds its own layout.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ItemBuscaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageChannel;

  @NonNull
  public final TextView textviewName;

  private ItemBuscaBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageChannel,
      @NonNull TextView textviewName) {
    this.rootView = rootView;
    this.imageChannel = imageChannel;
    this.textviewName = textviewName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuscaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuscaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the returned view is the layout root that bind expects;
    // attaching is done by addView when requested.
    View root = inflater.inflate(R.layout.item_busca, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuscaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each null check jump to one shared error path while id still names
    // the view that failed.
    missingId: {
      id = R.id.image_channel;
      ImageView imageChannel = ViewBindings.findChildViewById(rootView, id);
      if (imageChannel == null) {
        break missingId;
      }

      id = R.id.textview_name;
      TextView textviewName = ViewBindings.findChildViewById(rootView, id);
      if (textviewName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemBuscaBinding((ConstraintLayout) rootView, imageChannel, textviewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

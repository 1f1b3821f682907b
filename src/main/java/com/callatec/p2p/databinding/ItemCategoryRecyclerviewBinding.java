/*
 * Binds the item_category_recyclerview layout, a LinearLayout root with one text view. The inflate
 * overloads create the tree from R.layout.item_category_recyclerview and pass its root to bind.
 * bind looks up that single view. With only one lookup, it throws right where the lookup fails and
 * does not need a labeled block to share an error path.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ItemCategoryRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textviewNameItemRecyclerView;

  private ItemCategoryRecyclerviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textviewNameItemRecyclerView) {
    this.rootView = rootView;
    this.textviewNameItemRecyclerView = textviewNameItemRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root, not the parent, reaches bind; attaching is done
    // afterwards if asked.
    View root = inflater.inflate(R.layout.item_category_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryRecyclerviewBinding bind(@NonNull View rootView) {
    // The ID is searched only below rootView, so the text view must be a child of the root and not
    // the root itself.
    int id = R.id.textviewNameItemRecyclerView;
    TextView textviewNameItemRecyclerView = ViewBindings.findChildViewById(rootView, id);
    if (textviewNameItemRecyclerView == null) {
      // Converts the numeric ID to its resource name so the exception says which view is missing.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new ItemCategoryRecyclerviewBinding((LinearLayout) rootView,
        textviewNameItemRecyclerView);
  }
}

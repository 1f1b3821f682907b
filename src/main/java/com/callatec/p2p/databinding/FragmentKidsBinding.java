/*
 * Gives typed, non-null access to the 17 identified views of the fragment_kids layout, whose root
 * is a ConstraintLayout. Either inflate overload builds the view tree and hands its root to bind.
 * bind looks up every view by resource ID in a fixed order and passes them all to the private
 * constructor. A caller that inflated the tree some other way can call bind on it directly. After
 * construction the object holds only final view references, each set once.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

/**
 * Instances come only from bind, which builds one only after every lookup has succeeded, so none
 * of the public fields is ever null.
 */
public final class FragmentKidsBinding implements ViewBinding {
  /**
   * This is the same view object that bind received, cast to ConstraintLayout, and every field
   * below refers to a view in its subtree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView area3MoviesList;

  @NonNull
  public final FrameLayout banner1;

  @NonNull
  public final ImageView banner1Img;

  @NonNull
  public final FrameLayout banner2;

  @NonNull
  public final ImageView banner2Img;

  @NonNull
  public final FrameLayout banner3;

  @NonNull
  public final ImageView banner3Img;

  @NonNull
  public final FrameLayout banner4;

  @NonNull
  public final ImageView banner4Img;

  @NonNull
  public final FrameLayout bannerFeatured;

  @NonNull
  public final ImageView bannerFeaturedImg;

  /**
   * The five Guideline fields are looked up exactly like the visible views, so removing any one of
   * them from the layout makes bind throw as well.
   */
  @NonNull
  public final Guideline gl25h;

  @NonNull
  public final Guideline gl25v;

  @NonNull
  public final Guideline gl50h;

  @NonNull
  public final Guideline gl50v;

  @NonNull
  public final Guideline gl75v;

  @NonNull
  public final TextView homeMessage;

  /**
   * The constructor only assigns; all lookups and checks happen in bind before it is called.
   */
  private FragmentKidsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView area3MoviesList, @NonNull FrameLayout banner1,
      @NonNull ImageView banner1Img, @NonNull FrameLayout banner2, @NonNull ImageView banner2Img,
      @NonNull FrameLayout banner3, @NonNull ImageView banner3Img, @NonNull FrameLayout banner4,
      @NonNull ImageView banner4Img, @NonNull FrameLayout bannerFeatured,
      @NonNull ImageView bannerFeaturedImg, @NonNull Guideline gl25h, @NonNull Guideline gl25v,
      @NonNull Guideline gl50h, @NonNull Guideline gl50v, @NonNull Guideline gl75v,
      @NonNull TextView homeMessage) {
    this.rootView = rootView;
    this.area3MoviesList = area3MoviesList;
    this.banner1 = banner1;
    this.banner1Img = banner1Img;
    this.banner2 = banner2;
    this.banner2Img = banner2Img;
    this.banner3 = banner3;
    this.banner3Img = banner3Img;
    this.banner4 = banner4;
    this.banner4Img = banner4Img;
    this.bannerFeatured = bannerFeatured;
    this.bannerFeaturedImg = bannerFeaturedImg;
    this.gl25h = gl25h;
    this.gl25v = gl25v;
    this.gl50h = gl50h;
    this.gl50v = gl50v;
    this.gl75v = gl75v;
    this.homeMessage = homeMessage;
  }

  /**
   * Returns the root that bind was given, not a copy, and it has a parent only if inflate attached
   * it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root's layout_* attributes have no parent to resolve
   * against until the caller adds the root somewhere.
   */
  @NonNull
  public static FragmentKidsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true requires a non-null parent, because parent.addView is then
   * called on it.
   */
  @NonNull
  public static FragmentKidsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root, which bind
    // needs, rather than the parent; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_kids, parent, false);
    // For example, inflate(inflater, container, true) appends root as the last child of container,
    // and the binding still wraps root, not container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All lookups run before the root is cast at the return, so a missing child is reported by ID
   * even when the root is some other type; a complete tree under a non-ConstraintLayout root fails
   * with ClassCastException instead.
   */
  @NonNull
  public static FragmentKidsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in `id` for the error below.
    int id;
    missingId: {
      // Lookups follow field order and stop at the first miss, so if banner2 and homeMessage were
      // both absent, only banner2 would be named in the error.
      id = R.id.area3MoviesList;
      RecyclerView area3MoviesList = ViewBindings.findChildViewById(rootView, id);
      if (area3MoviesList == null) {
        break missingId;
      }

      id = R.id.banner1;
      FrameLayout banner1 = ViewBindings.findChildViewById(rootView, id);
      if (banner1 == null) {
        break missingId;
      }

      id = R.id.banner1Img;
      ImageView banner1Img = ViewBindings.findChildViewById(rootView, id);
      if (banner1Img == null) {
        break missingId;
      }

      id = R.id.banner2;
      FrameLayout banner2 = ViewBindings.findChildViewById(rootView, id);
      if (banner2 == null) {
        break missingId;
      }

      id = R.id.banner2Img;
      ImageView banner2Img = ViewBindings.findChildViewById(rootView, id);
      if (banner2Img == null) {
        break missingId;
      }

      id = R.id.banner3;
      FrameLayout banner3 = ViewBindings.findChildViewById(rootView, id);
      if (banner3 == null) {
        break missingId;
      }

      id = R.id.banner3Img;
      ImageView banner3Img = ViewBindings.findChildViewById(rootView, id);
      if (banner3Img == null) {
        break missingId;
      }

      id = R.id.banner4;
      FrameLayout banner4 = ViewBindings.findChildViewById(rootView, id);
      if (banner4 == null) {
        break missingId;
      }

      id = R.id.banner4Img;
      ImageView banner4Img = ViewBindings.findChildViewById(rootView, id);
      if (banner4Img == null) {
        break missingId;
      }

      id = R.id.bannerFeatured;
      FrameLayout bannerFeatured = ViewBindings.findChildViewById(rootView, id);
      if (bannerFeatured == null) {
        break missingId;
      }

      id = R.id.bannerFeaturedImg;
      ImageView bannerFeaturedImg = ViewBindings.findChildViewById(rootView, id);
      if (bannerFeaturedImg == null) {
        break missingId;
      }

      id = R.id.gl_25h;
      Guideline gl25h = ViewBindings.findChildViewById(rootView, id);
      if (gl25h == null) {
        break missingId;
      }

      id = R.id.gl_25v;
      Guideline gl25v = ViewBindings.findChildViewById(rootView, id);
      if (gl25v == null) {
        break missingId;
      }

      id = R.id.gl_50h;
      Guideline gl50h = ViewBindings.findChildViewById(rootView, id);
      if (gl50h == null) {
        break missingId;
      }

      id = R.id.gl_50v;
      Guideline gl50v = ViewBindings.findChildViewById(rootView, id);
      if (gl50v == null) {
        break missingId;
      }

      id = R.id.gl_75v;
      Guideline gl75v = ViewBindings.findChildViewById(rootView, id);
      if (gl75v == null) {
        break missingId;
      }

      id = R.id.homeMessage;
      TextView homeMessage = ViewBindings.findChildViewById(rootView, id);
      if (homeMessage == null) {
        break missingId;
      }

      // This line is reached only after all 17 lookups have returned non-null.
      return new FragmentKidsBinding((ConstraintLayout) rootView, area3MoviesList, banner1,
          banner1Img, banner2, banner2Img, banner3, banner3Img, banner4, banner4Img, bannerFeatured,
          bannerFeaturedImg, gl25h, gl25v, gl50h, gl50v, gl75v, homeMessage);
    }
    // Turns the numeric ID into its package:type/name form, such as "com.callatec.p2p:id/banner1", so
    // the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps bind's @NonNull return promise.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

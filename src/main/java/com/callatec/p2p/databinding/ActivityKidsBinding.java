/*
 * Binds the activity_kids layout, rooted in a ConstraintLayout, to eighteen child views: a
 * RecyclerView, four numbered banner frames and a featured frame each paired with an ImageView, a
 * LinearLayout, and six Guideline objects. inflate builds the tree from the layout and passes its
 * root to bind. bind looks each ID up below the root in a fixed order and, only when all eighteen
 * exist, hands them with the root to the private constructor. The first missing ID stops the
 * lookup and becomes an exception, so a returned instance has every field set.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ActivityKidsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView area3MoviesList;

  /**
   * Each bannerN frame is found separately from its bannerNImg image, so a layout that has the
   * frame but lacks the image still fails binding on the image ID.
   */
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

  @NonNull
  public final LinearLayout buttonsBar;

  /**
   * The six Guideline fields are found like any other child, so binding fails when any of them is
   * absent, even though a Guideline only positions other views in a ConstraintLayout.
   */
  @NonNull
  public final Guideline gl25h;

  @NonNull
  public final Guideline gl25v;

  @NonNull
  public final Guideline gl50h;

  @NonNull
  public final Guideline gl50h2;

  @NonNull
  public final Guideline gl50v;

  @NonNull
  public final Guideline gl75v;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ActivityKidsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView area3MoviesList, @NonNull FrameLayout banner1,
      @NonNull ImageView banner1Img, @NonNull FrameLayout banner2, @NonNull ImageView banner2Img,
      @NonNull FrameLayout banner3, @NonNull ImageView banner3Img, @NonNull FrameLayout banner4,
      @NonNull ImageView banner4Img, @NonNull FrameLayout bannerFeatured,
      @NonNull ImageView bannerFeaturedImg, @NonNull LinearLayout buttonsBar,
      @NonNull Guideline gl25h, @NonNull Guideline gl25v, @NonNull Guideline gl50h,
      @NonNull Guideline gl50h2, @NonNull Guideline gl50v, @NonNull Guideline gl75v) {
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
    this.buttonsBar = buttonsBar;
    this.gl25h = gl25h;
    this.gl25v = gl25v;
    this.gl50h = gl50h;
    this.gl50h2 = gl50h2;
    this.gl50v = gl50v;
    this.gl75v = gl75v;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKidsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKidsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params; attaching happens afterwards so
    // bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_kids, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKidsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      // The lookup order fixes which ID the error names: with banner2 and gl_75v both missing, the
      // block is left at banner2 and gl_75v is never checked.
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

      id = R.id.buttonsBar;
      LinearLayout buttonsBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBar == null) {
        break missingId;
      }

      // Layout IDs with underscores, such as gl_25h, are held in fields without them, such as
      // gl25h.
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

      id = R.id.gl_50h2;
      Guideline gl50h2 = ViewBindings.findChildViewById(rootView, id);
      if (gl50h2 == null) {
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

      // Throws ClassCastException if the root is not a ConstraintLayout. Arguments go by position
      // and many share a type (five FrameLayouts, five ImageViews, six Guidelines), so a swapped
      // pair would still compile; the order must match the constructor exactly.
      return new ActivityKidsBinding((ConstraintLayout) rootView, area3MoviesList, banner1,
          banner1Img, banner2, banner2Img, banner3, banner3Img, banner4, banner4Img, bannerFeatured,
          bannerFeaturedImg, buttonsBar, gl25h, gl25v, gl50h, gl50h2, gl50v, gl75v);
    }
    // The message carries the full resource name, for example "com.callatec.p2p:id/banner3Img".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, non-null access to the views of the fragment_new_live_info layout, whose root is a
 * ConstraintLayout. Either inflate overload builds the tree and passes its root to bind. bind
 * looks up 42 children by resource ID in a fixed order, takes one more reference straight from the
 * root by cast, and hands all of them to the private constructor. If any child is absent, bind
 * stops with a NullPointerException naming that ID, so a binding exists only when the whole set is
 * present. The object holds no state beyond its final view references, each set once.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

/**
 * Holds 43 public view fields plus the private root, and lyControl and rootView refer to the same
 * object.
 */
public final class FragmentNewLiveInfoBinding implements ViewBinding {
  /**
   * This field is private and exposed only through getRoot, typed as ConstraintLayout so callers
   * need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView channelImage;

  /**
   * Eight fields (imageAudio, imageEpg, imageFav, imageLock, imageSearch, imageSeries,
   * imageSubtitle, imageVod) are ImageButtons, while channelImage, imageLeft, imageMiddle and
   * imageRight are plain ImageViews. In bind each found view is assigned to its field's type, so a
   * layout element of another class under one of these IDs fails with ClassCastException.
   */
  @NonNull
  public final ImageButton imageAudio;

  @NonNull
  public final ImageButton imageEpg;

  @NonNull
  public final ImageButton imageFav;

  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageButton imageLock;

  @NonNull
  public final ImageView imageMiddle;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final ImageButton imageSearch;

  @NonNull
  public final ImageButton imageSeries;

  @NonNull
  public final ImageButton imageSubtitle;

  @NonNull
  public final ImageButton imageVod;

  /**
   * lyActions, lyButtons and lyControl are the three ConstraintLayout fields; the first two are
   * found by ID, while lyControl is the root itself.
   */
  @NonNull
  public final ConstraintLayout lyActions;

  /**
   * Seven suffixes (audio, epg, fav, lock, search, subtitle, vod) each have a LinearLayout ly*, an
   * ImageButton image* and a TextView txt*, while series has only the first two. Each of these
   * views is looked up separately, so a missing label fails bind just as a missing container does.
   */
  @NonNull
  public final LinearLayout lyAudio;

  @NonNull
  public final ConstraintLayout lyButtons;

  @NonNull
  public final ConstraintLayout lyControl;

  @NonNull
  public final LinearLayout lyEpg;

  @NonNull
  public final LinearLayout lyFav;

  @NonNull
  public final LinearLayout lyLock;

  @NonNull
  public final LinearLayout lySearch;

  @NonNull
  public final LinearLayout lySeries;

  @NonNull
  public final LinearLayout lySubtitle;

  @NonNull
  public final LinearLayout lyVod;

  /**
   * At runtime the view with this ID must be an AppCompatSeekBar; otherwise the typed assignment
   * in bind throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TextView txtAudio;

  @NonNull
  public final TextView txtBottomSeries;

  @NonNull
  public final TextView txtChannelName;

  @NonNull
  public final TextView txtCurrentProgram;

  @NonNull
  public final TextView txtCurrentTime;

  @NonNull
  public final TextView txtEpg;

  @NonNull
  public final TextView txtFav;

  @NonNull
  public final TextView txtGroup;

  @NonNull
  public final TextView txtLeft;

  @NonNull
  public final TextView txtLock;

  @NonNull
  public final TextView txtMiddle;

  @NonNull
  public final TextView txtNextProgram;

  @NonNull
  public final TextView txtNextTime;

  @NonNull
  public final TextView txtResolution;

  @NonNull
  public final TextView txtRight;

  @NonNull
  public final TextView txtSearch;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtVod;

  /**
   * A Guideline only positions other views in a ConstraintLayout, yet it is still a required
   * lookup in bind.
   */
  @NonNull
  public final Guideline verticalLine;

  /**
   * The constructor takes rootView and lyControl as separate parameters, although bind passes the
   * same object for both.
   */
  private FragmentNewLiveInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView channelImage, @NonNull ImageButton imageAudio,
      @NonNull ImageButton imageEpg, @NonNull ImageButton imageFav, @NonNull ImageView imageLeft,
      @NonNull ImageButton imageLock, @NonNull ImageView imageMiddle,
      @NonNull ImageView imageRight, @NonNull ImageButton imageSearch,
      @NonNull ImageButton imageSeries, @NonNull ImageButton imageSubtitle,
      @NonNull ImageButton imageVod, @NonNull ConstraintLayout lyActions,
      @NonNull LinearLayout lyAudio, @NonNull ConstraintLayout lyButtons,
      @NonNull ConstraintLayout lyControl, @NonNull LinearLayout lyEpg,
      @NonNull LinearLayout lyFav, @NonNull LinearLayout lyLock, @NonNull LinearLayout lySearch,
      @NonNull LinearLayout lySeries, @NonNull LinearLayout lySubtitle,
      @NonNull LinearLayout lyVod, @NonNull AppCompatSeekBar seekBar, @NonNull TextView txtAudio,
      @NonNull TextView txtBottomSeries, @NonNull TextView txtChannelName,
      @NonNull TextView txtCurrentProgram, @NonNull TextView txtCurrentTime,
      @NonNull TextView txtEpg, @NonNull TextView txtFav, @NonNull TextView txtGroup,
      @NonNull TextView txtLeft, @NonNull TextView txtLock, @NonNull TextView txtMiddle,
      @NonNull TextView txtNextProgram, @NonNull TextView txtNextTime,
      @NonNull TextView txtResolution, @NonNull TextView txtRight, @NonNull TextView txtSearch,
      @NonNull TextView txtSubtitle, @NonNull TextView txtVod, @NonNull Guideline verticalLine) {
    this.rootView = rootView;
    this.channelImage = channelImage;
    this.imageAudio = imageAudio;
    this.imageEpg = imageEpg;
    this.imageFav = imageFav;
    this.imageLeft = imageLeft;
    this.imageLock = imageLock;
    this.imageMiddle = imageMiddle;
    this.imageRight = imageRight;
    this.imageSearch = imageSearch;
    this.imageSeries = imageSeries;
    this.imageSubtitle = imageSubtitle;
    this.imageVod = imageVod;
    this.lyActions = lyActions;
    this.lyAudio = lyAudio;
    this.lyButtons = lyButtons;
    this.lyControl = lyControl;
    this.lyEpg = lyEpg;
    this.lyFav = lyFav;
    this.lyLock = lyLock;
    this.lySearch = lySearch;
    this.lySeries = lySeries;
    this.lySubtitle = lySubtitle;
    this.lyVod = lyVod;
    this.seekBar = seekBar;
    this.txtAudio = txtAudio;
    this.txtBottomSeries = txtBottomSeries;
    this.txtChannelName = txtChannelName;
    this.txtCurrentProgram = txtCurrentProgram;
    this.txtCurrentTime = txtCurrentTime;
    this.txtEpg = txtEpg;
    this.txtFav = txtFav;
    this.txtGroup = txtGroup;
    this.txtLeft = txtLeft;
    this.txtLock = txtLock;
    this.txtMiddle = txtMiddle;
    this.txtNextProgram = txtNextProgram;
    this.txtNextTime = txtNextTime;
    this.txtResolution = txtResolution;
    this.txtRight = txtRight;
    this.txtSearch = txtSearch;
    this.txtSubtitle = txtSubtitle;
    this.txtVod = txtVod;
    this.verticalLine = verticalLine;
  }

  /**
   * Returns the same object that is stored in lyControl, so callers may use either one.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach, so the root's layout_* attributes have no parent to
   * resolve against until the caller adds the root.
   */
  @NonNull
  public static FragmentNewLiveInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent requires a non-null parent, because parent.addView is then
   * called on it.
   */
  @NonNull
  public static FragmentNewLiveInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root, which bind
    // needs; a given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_new_live_info, parent, false);
    // With a non-null container and true, root is appended to container, and the binding still
    // wraps root rather than container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view that is absent and a view of the wrong class fail differently: absence breaks out to
   * the NullPointerException below, while a wrong class throws ClassCastException at its typed
   * assignment.
   */
  @NonNull
  public static FragmentNewLiveInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in `id` for the error below.
    int id;
    missingId: {
      // Lookups follow field order and stop at the first miss, so if image_fav and txt_vod were
      // both absent, only image_fav would be named in the error.
      id = R.id.channel_image;
      ImageView channelImage = ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.image_audio;
      ImageButton imageAudio = ViewBindings.findChildViewById(rootView, id);
      if (imageAudio == null) {
        break missingId;
      }

      id = R.id.image_epg;
      ImageButton imageEpg = ViewBindings.findChildViewById(rootView, id);
      if (imageEpg == null) {
        break missingId;
      }

      id = R.id.image_fav;
      ImageButton imageFav = ViewBindings.findChildViewById(rootView, id);
      if (imageFav == null) {
        break missingId;
      }

      id = R.id.image_left;
      ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }

      id = R.id.image_lock;
      ImageButton imageLock = ViewBindings.findChildViewById(rootView, id);
      if (imageLock == null) {
        break missingId;
      }

      id = R.id.image_middle;
      ImageView imageMiddle = ViewBindings.findChildViewById(rootView, id);
      if (imageMiddle == null) {
        break missingId;
      }

      id = R.id.image_right;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = R.id.image_search;
      ImageButton imageSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.image_series;
      ImageButton imageSeries = ViewBindings.findChildViewById(rootView, id);
      if (imageSeries == null) {
        break missingId;
      }

      id = R.id.image_subtitle;
      ImageButton imageSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (imageSubtitle == null) {
        break missingId;
      }

      id = R.id.image_vod;
      ImageButton imageVod = ViewBindings.findChildViewById(rootView, id);
      if (imageVod == null) {
        break missingId;
      }

      // Nested containers are searched from rootView like every other view, so any view in the
      // subtree is found regardless of how deeply it sits.
      id = R.id.ly_actions;
      ConstraintLayout lyActions = ViewBindings.findChildViewById(rootView, id);
      if (lyActions == null) {
        break missingId;
      }

      id = R.id.ly_audio;
      LinearLayout lyAudio = ViewBindings.findChildViewById(rootView, id);
      if (lyAudio == null) {
        break missingId;
      }

      id = R.id.ly_buttons;
      ConstraintLayout lyButtons = ViewBindings.findChildViewById(rootView, id);
      if (lyButtons == null) {
        break missingId;
      }

      // lyControl comes from the root by cast, not by ID lookup, so it can never be missing. The
      // cast runs after the first 15 lookups: a non-ConstraintLayout root with one of those
      // missing reports that ID, but with all 15 present it throws ClassCastException here, even
      // if later views are also missing.
      ConstraintLayout lyControl = (ConstraintLayout) rootView;

      id = R.id.ly_epg;
      LinearLayout lyEpg = ViewBindings.findChildViewById(rootView, id);
      if (lyEpg == null) {
        break missingId;
      }

      id = R.id.ly_fav;
      LinearLayout lyFav = ViewBindings.findChildViewById(rootView, id);
      if (lyFav == null) {
        break missingId;
      }

      id = R.id.ly_lock;
      LinearLayout lyLock = ViewBindings.findChildViewById(rootView, id);
      if (lyLock == null) {
        break missingId;
      }

      id = R.id.ly_search;
      LinearLayout lySearch = ViewBindings.findChildViewById(rootView, id);
      if (lySearch == null) {
        break missingId;
      }

      id = R.id.ly_series;
      LinearLayout lySeries = ViewBindings.findChildViewById(rootView, id);
      if (lySeries == null) {
        break missingId;
      }

      id = R.id.ly_subtitle;
      LinearLayout lySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (lySubtitle == null) {
        break missingId;
      }

      id = R.id.ly_vod;
      LinearLayout lyVod = ViewBindings.findChildViewById(rootView, id);
      if (lyVod == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.txt_audio;
      TextView txtAudio = ViewBindings.findChildViewById(rootView, id);
      if (txtAudio == null) {
        break missingId;
      }

      id = R.id.txt_bottom_series;
      TextView txtBottomSeries = ViewBindings.findChildViewById(rootView, id);
      if (txtBottomSeries == null) {
        break missingId;
      }

      id = R.id.txt_channel_name;
      TextView txtChannelName = ViewBindings.findChildViewById(rootView, id);
      if (txtChannelName == null) {
        break missingId;
      }

      id = R.id.txt_current_program;
      TextView txtCurrentProgram = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentProgram == null) {
        break missingId;
      }

      id = R.id.txt_current_time;
      TextView txtCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentTime == null) {
        break missingId;
      }

      id = R.id.txt_epg;
      TextView txtEpg = ViewBindings.findChildViewById(rootView, id);
      if (txtEpg == null) {
        break missingId;
      }

      id = R.id.txt_fav;
      TextView txtFav = ViewBindings.findChildViewById(rootView, id);
      if (txtFav == null) {
        break missingId;
      }

      id = R.id.txt_group;
      TextView txtGroup = ViewBindings.findChildViewById(rootView, id);
      if (txtGroup == null) {
        break missingId;
      }

      id = R.id.txt_left;
      TextView txtLeft = ViewBindings.findChildViewById(rootView, id);
      if (txtLeft == null) {
        break missingId;
      }

      id = R.id.txt_lock;
      TextView txtLock = ViewBindings.findChildViewById(rootView, id);
      if (txtLock == null) {
        break missingId;
      }

      id = R.id.txt_middle;
      TextView txtMiddle = ViewBindings.findChildViewById(rootView, id);
      if (txtMiddle == null) {
        break missingId;
      }

      id = R.id.txt_next_program;
      TextView txtNextProgram = ViewBindings.findChildViewById(rootView, id);
      if (txtNextProgram == null) {
        break missingId;
      }

      id = R.id.txt_next_time;
      TextView txtNextTime = ViewBindings.findChildViewById(rootView, id);
      if (txtNextTime == null) {
        break missingId;
      }

      id = R.id.txt_resolution;
      TextView txtResolution = ViewBindings.findChildViewById(rootView, id);
      if (txtResolution == null) {
        break missingId;
      }

      id = R.id.txt_right;
      TextView txtRight = ViewBindings.findChildViewById(rootView, id);
      if (txtRight == null) {
        break missingId;
      }

      id = R.id.txt_search;
      TextView txtSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtSearch == null) {
        break missingId;
      }

      id = R.id.txt_subtitle;
      TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_vod;
      TextView txtVod = ViewBindings.findChildViewById(rootView, id);
      if (txtVod == null) {
        break missingId;
      }

      // This is the last of the 42 lookups, so passing this check means every required child was
      // found.
      id = R.id.vertical_line;
      Guideline verticalLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine == null) {
        break missingId;
      }

      // rootView is cast again here and passed alongside lyControl, which refers to the same
      // object.
      return new FragmentNewLiveInfoBinding((ConstraintLayout) rootView, channelImage, imageAudio,
          imageEpg, imageFav, imageLeft, imageLock, imageMiddle, imageRight, imageSearch,
          imageSeries, imageSubtitle, imageVod, lyActions, lyAudio, lyButtons, lyControl, lyEpg,
          lyFav, lyLock, lySearch, lySeries, lySubtitle, lyVod, seekBar, txtAudio, txtBottomSeries,
          txtChannelName, txtCurrentProgram, txtCurrentTime, txtEpg, txtFav, txtGroup, txtLeft,
          txtLock, txtMiddle, txtNextProgram, txtNextTime, txtResolution, txtRight, txtSearch,
          txtSubtitle, txtVod, verticalLine);
    }
    // Turns the numeric ID into its package:type/name form, such as "com.callatec.p2p:id/txt_vod", so
    // the message identifies which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps bind's @NonNull return promise, and the
    // message names only the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

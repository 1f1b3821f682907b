/*
 * Holds typed references to the views of the activity_live_category layout so calling code can
 * reach them without its own lookups. Either inflate overload inflates the layout and hands the
 * resulting tree to bind. bind looks up every required child by resource id in a fixed order and
 * passes them all to the private constructor. If any child is absent, bind stops at the first miss
 * and throws a NullPointerException naming that id, so a binding that is returned has every field
 * set. The root ConstraintLayout is stored twice, as rootView and as fullContainer, and getRoot
 * returns it.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

/**
 * Instances are fixed holders: every field is final and set once in the private constructor, so a
 * binding never switches to another view tree; calling bind on a new root gives a new instance.
 */
public final class ActivityLiveCategoryBinding implements ViewBinding {
  /**
   * Top of the inflated tree and the value of getRoot; bind fills it by casting the view it was
   * given, so that view must itself be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final AppCompatButton btnCatchUp;

  @NonNull
  public final AppCompatButton btnFav;

  /**
   * The binding sets neither an adapter nor a layout manager on this RecyclerView; it shows no
   * items until the caller provides both.
   */
  @NonNull
  public final RecyclerView channelInfoBar;

  @NonNull
  public final View dividerHome;

  @NonNull
  public final View dividerLive;

  @NonNull
  public final View dividerMovie;

  @NonNull
  public final View dividerSeries;

  @NonNull
  public final TextView epgNextTitle;

  @NonNull
  public final TextView epgNowDesc;

  @NonNull
  public final TextView epgNowTime;

  @NonNull
  public final TextView epgNowTitle;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final TextView fireappsCopyright;

  /**
   * Same object as rootView, because bind takes it from the root directly instead of searching for
   * it, so any change made through this field changes the root.
   */
  @NonNull
  public final ConstraintLayout fullContainer;

  @NonNull
  public final View gradiente;

  @NonNull
  public final View gradiente1;

  @NonNull
  public final GridView gridViewCategories;

  @NonNull
  public final GridView gridViewChannels;

  @NonNull
  public final View horizontalDivider;

  /**
   * ConstraintLayout guidelines used as positioning anchors; they take part in layout but draw
   * nothing.
   */
  @NonNull
  public final Guideline horizontalLine1;

  @NonNull
  public final Guideline horizontalLine2;

  @NonNull
  public final ImageView imageBgOverlay;

  @NonNull
  public final ImageView imageDef;

  @NonNull
  public final ImageView imageMainSearch;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ConstraintLayout lyMainSearch;

  @NonNull
  public final ConstraintLayout mainContentContainer;

  @NonNull
  public final ConstraintLayout playerContainer;

  /**
   * Holds the media3 player surface only; nothing in this class attaches a player to it.
   */
  @NonNull
  public final PlayerView previewPlayerView;

  /**
   * Declared as ImageView, so the view under the progressBar id in the layout must be an ImageView
   * or a subclass for bind to succeed.
   */
  @NonNull
  public final ImageView progressBar;

  /**
   * Typed as AppCompatButton, while the text input is etSearch; the layout view under the
   * searchEditText id must be a button of that type or bind fails on assignment.
   */
  @NonNull
  public final AppCompatButton searchEditText;

  @NonNull
  public final TextView textViewChannels;

  @NonNull
  public final TextView txtHome;

  @NonNull
  public final TextView txtLive;

  @NonNull
  public final TextView txtMovie;

  @NonNull
  public final TextView txtNomeCanal;

  @NonNull
  public final TextView txtNum;

  @NonNull
  public final TextView txtSeries;

  @NonNull
  public final View verticalDivider1;

  @NonNull
  public final View verticalDivider1Bottom;

  @NonNull
  public final View verticalDivider2;

  @NonNull
  public final Guideline verticalLine1;

  @NonNull
  public final Guideline verticalLine2;

  /**
   * Private, so the only way to build a binding is through bind, which reaches this call only
   * after every argument was found non-null.
   */
  private ActivityLiveCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundView, @NonNull AppCompatButton btnCatchUp,
      @NonNull AppCompatButton btnFav, @NonNull RecyclerView channelInfoBar,
      @NonNull View dividerHome, @NonNull View dividerLive, @NonNull View dividerMovie,
      @NonNull View dividerSeries, @NonNull TextView epgNextTitle, @NonNull TextView epgNowDesc,
      @NonNull TextView epgNowTime, @NonNull TextView epgNowTitle, @NonNull EditText etSearch,
      @NonNull TextView fireappsCopyright, @NonNull ConstraintLayout fullContainer,
      @NonNull View gradiente, @NonNull View gradiente1, @NonNull GridView gridViewCategories,
      @NonNull GridView gridViewChannels, @NonNull View horizontalDivider,
      @NonNull Guideline horizontalLine1, @NonNull Guideline horizontalLine2,
      @NonNull ImageView imageBgOverlay, @NonNull ImageView imageDef,
      @NonNull ImageView imageMainSearch, @NonNull ImageView imageView2,
      @NonNull ImageView logoImage, @NonNull ConstraintLayout lyMainSearch,
      @NonNull ConstraintLayout mainContentContainer, @NonNull ConstraintLayout playerContainer,
      @NonNull PlayerView previewPlayerView, @NonNull ImageView progressBar,
      @NonNull AppCompatButton searchEditText, @NonNull TextView textViewChannels,
      @NonNull TextView txtHome, @NonNull TextView txtLive, @NonNull TextView txtMovie,
      @NonNull TextView txtNomeCanal, @NonNull TextView txtNum, @NonNull TextView txtSeries,
      @NonNull View verticalDivider1, @NonNull View verticalDivider1Bottom,
      @NonNull View verticalDivider2, @NonNull Guideline verticalLine1,
      @NonNull Guideline verticalLine2) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.btnCatchUp = btnCatchUp;
    this.btnFav = btnFav;
    this.channelInfoBar = channelInfoBar;
    this.dividerHome = dividerHome;
    this.dividerLive = dividerLive;
    this.dividerMovie = dividerMovie;
    this.dividerSeries = dividerSeries;
    this.epgNextTitle = epgNextTitle;
    this.epgNowDesc = epgNowDesc;
    this.epgNowTime = epgNowTime;
    this.epgNowTitle = epgNowTitle;
    this.etSearch = etSearch;
    this.fireappsCopyright = fireappsCopyright;
    this.fullContainer = fullContainer;
    this.gradiente = gradiente;
    this.gradiente1 = gradiente1;
    this.gridViewCategories = gridViewCategories;
    this.gridViewChannels = gridViewChannels;
    this.horizontalDivider = horizontalDivider;
    this.horizontalLine1 = horizontalLine1;
    this.horizontalLine2 = horizontalLine2;
    this.imageBgOverlay = imageBgOverlay;
    this.imageDef = imageDef;
    this.imageMainSearch = imageMainSearch;
    this.imageView2 = imageView2;
    this.logoImage = logoImage;
    this.lyMainSearch = lyMainSearch;
    this.mainContentContainer = mainContentContainer;
    this.playerContainer = playerContainer;
    this.previewPlayerView = previewPlayerView;
    this.progressBar = progressBar;
    this.searchEditText = searchEditText;
    this.textViewChannels = textViewChannels;
    this.txtHome = txtHome;
    this.txtLive = txtLive;
    this.txtMovie = txtMovie;
    this.txtNomeCanal = txtNomeCanal;
    this.txtNum = txtNum;
    this.txtSeries = txtSeries;
    this.verticalDivider1 = verticalDivider1;
    this.verticalDivider1Bottom = verticalDivider1Bottom;
    this.verticalDivider2 = verticalDivider2;
    this.verticalLine1 = verticalLine1;
    this.verticalLine2 = verticalLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument overload with a null parent and no attaching; the root then
   * has no layout params from a container until one adds it.
   */
  @NonNull
  public static ActivityLiveCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call below throws a NullPointerException.
   */
  @NonNull
  public static ActivityLiveCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the layout root itself rather than
    // the parent, while a non-null parent still supplies layout params; any attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_live_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so if a lookup in bind fails the view has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree came from this layout, including one inflated elsewhere; the cast
   * at the end requires the view to be a ConstraintLayout.
   */
  @NonNull
  public static ActivityLiveCategoryBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; each step assigns it before searching, so its value
    // on leaving the labeled block is exactly the id that was not found.
    int id;
    // Labeled block used as a jump target: every miss breaks out to the error path after it, and
    // only a full run of lookups reaches the return inside.
    missingId: {
      // Lookups run in field order, and only the first miss is reported; with both txt_home and
      // txt_num absent, the message names txt_home.
      id = R.id.backgroundView;
      // findChildViewById searches the children of rootView and their descendants but not rootView
      // itself; the result is cast to the local's type, so a view of another type under this id
      // fails with ClassCastException rather than the missing-id error.
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.btn_catch_up;
      AppCompatButton btnCatchUp = ViewBindings.findChildViewById(rootView, id);
      if (btnCatchUp == null) {
        break missingId;
      }

      id = R.id.btn_fav;
      AppCompatButton btnFav = ViewBindings.findChildViewById(rootView, id);
      if (btnFav == null) {
        break missingId;
      }

      id = R.id.channel_info_bar;
      RecyclerView channelInfoBar = ViewBindings.findChildViewById(rootView, id);
      if (channelInfoBar == null) {
        break missingId;
      }

      id = R.id.divider_home;
      View dividerHome = ViewBindings.findChildViewById(rootView, id);
      if (dividerHome == null) {
        break missingId;
      }

      id = R.id.divider_live;
      View dividerLive = ViewBindings.findChildViewById(rootView, id);
      if (dividerLive == null) {
        break missingId;
      }

      id = R.id.divider_movie;
      View dividerMovie = ViewBindings.findChildViewById(rootView, id);
      if (dividerMovie == null) {
        break missingId;
      }

      id = R.id.divider_series;
      View dividerSeries = ViewBindings.findChildViewById(rootView, id);
      if (dividerSeries == null) {
        break missingId;
      }

      id = R.id.epgNextTitle;
      TextView epgNextTitle = ViewBindings.findChildViewById(rootView, id);
      if (epgNextTitle == null) {
        break missingId;
      }

      id = R.id.epgNowDesc;
      TextView epgNowDesc = ViewBindings.findChildViewById(rootView, id);
      if (epgNowDesc == null) {
        break missingId;
      }

      id = R.id.epgNowTime;
      TextView epgNowTime = ViewBindings.findChildViewById(rootView, id);
      if (epgNowTime == null) {
        break missingId;
      }

      id = R.id.epgNowTitle;
      TextView epgNowTitle = ViewBindings.findChildViewById(rootView, id);
      if (epgNowTitle == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fireapps_copyright;
      TextView fireappsCopyright = ViewBindings.findChildViewById(rootView, id);
      if (fireappsCopyright == null) {
        break missingId;
      }

      // Taken from the root directly because the lookup helper skips the root's own id; id is not
      // reassigned here, so a root of the wrong type fails with ClassCastException, not with the
      // missing-view message.
      ConstraintLayout fullContainer = (ConstraintLayout) rootView;

      id = R.id.gradiente;
      View gradiente = ViewBindings.findChildViewById(rootView, id);
      if (gradiente == null) {
        break missingId;
      }

      id = R.id.gradiente1;
      View gradiente1 = ViewBindings.findChildViewById(rootView, id);
      if (gradiente1 == null) {
        break missingId;
      }

      id = R.id.grid_view_categories;
      GridView gridViewCategories = ViewBindings.findChildViewById(rootView, id);
      if (gridViewCategories == null) {
        break missingId;
      }

      id = R.id.grid_view_channels;
      GridView gridViewChannels = ViewBindings.findChildViewById(rootView, id);
      if (gridViewChannels == null) {
        break missingId;
      }

      id = R.id.horizontal_divider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.horizontal_line1;
      Guideline horizontalLine1 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLine1 == null) {
        break missingId;
      }

      id = R.id.horizontal_line2;
      Guideline horizontalLine2 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLine2 == null) {
        break missingId;
      }

      id = R.id.image_bg_overlay;
      ImageView imageBgOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageBgOverlay == null) {
        break missingId;
      }

      id = R.id.image_def;
      ImageView imageDef = ViewBindings.findChildViewById(rootView, id);
      if (imageDef == null) {
        break missingId;
      }

      id = R.id.image_main_search;
      ImageView imageMainSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageMainSearch == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.ly_main_search;
      ConstraintLayout lyMainSearch = ViewBindings.findChildViewById(rootView, id);
      if (lyMainSearch == null) {
        break missingId;
      }

      id = R.id.main_content_container;
      ConstraintLayout mainContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContentContainer == null) {
        break missingId;
      }

      id = R.id.player_container;
      ConstraintLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.previewPlayerView;
      PlayerView previewPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (previewPlayerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ImageView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      AppCompatButton searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.textViewChannels;
      TextView textViewChannels = ViewBindings.findChildViewById(rootView, id);
      if (textViewChannels == null) {
        break missingId;
      }

      id = R.id.txt_home;
      TextView txtHome = ViewBindings.findChildViewById(rootView, id);
      if (txtHome == null) {
        break missingId;
      }

      id = R.id.txt_live;
      TextView txtLive = ViewBindings.findChildViewById(rootView, id);
      if (txtLive == null) {
        break missingId;
      }

      id = R.id.txt_movie;
      TextView txtMovie = ViewBindings.findChildViewById(rootView, id);
      if (txtMovie == null) {
        break missingId;
      }

      id = R.id.txtNomeCanal;
      TextView txtNomeCanal = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeCanal == null) {
        break missingId;
      }

      id = R.id.txt_num;
      TextView txtNum = ViewBindings.findChildViewById(rootView, id);
      if (txtNum == null) {
        break missingId;
      }

      id = R.id.txt_series;
      TextView txtSeries = ViewBindings.findChildViewById(rootView, id);
      if (txtSeries == null) {
        break missingId;
      }

      id = R.id.vertical_divider1;
      View verticalDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivider1 == null) {
        break missingId;
      }

      id = R.id.vertical_divider1_bottom;
      View verticalDivider1Bottom = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivider1Bottom == null) {
        break missingId;
      }

      id = R.id.vertical_divider2;
      View verticalDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivider2 == null) {
        break missingId;
      }

      id = R.id.vertical_line1;
      Guideline verticalLine1 = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine1 == null) {
        break missingId;
      }

      id = R.id.vertical_line2;
      Guideline verticalLine2 = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine2 == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; rootView is cast again, giving the same object
      // already held as fullContainer.
      return new ActivityLiveCategoryBinding((ConstraintLayout) rootView, backgroundView,
          btnCatchUp, btnFav, channelInfoBar, dividerHome, dividerLive, dividerMovie, dividerSeries,
          epgNextTitle, epgNowDesc, epgNowTime, epgNowTitle, etSearch, fireappsCopyright,
          fullContainer, gradiente, gradiente1, gridViewCategories, gridViewChannels,
          horizontalDivider, horizontalLine1, horizontalLine2, imageBgOverlay, imageDef,
          imageMainSearch, imageView2, logoImage, lyMainSearch, mainContentContainer,
          playerContainer, previewPlayerView, progressBar, searchEditText, textViewChannels,
          txtHome, txtLive, txtMovie, txtNomeCanal, txtNum, txtSeries, verticalDivider1,
          verticalDivider1Bottom, verticalDivider2, verticalLine1, verticalLine2);
    }
    // Turns the numeric id into its full resource name of the form package:id/entry, so a missing
    // txt_num yields a message ending in id/txt_num.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type matches the NonNull fields that could not be filled; if a missing view
    // should not end the process, callers must catch it around bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed, final references to the views of the activity_home layout, so callers can reach
 * them without repeated id lookups. Control runs one way: either inflate overload inflates
 * R.layout.activity_home and hands the resulting root to bind, and bind searches that root's
 * subtree for each required id in a fixed order. The first id not found stops the search and
 * becomes a NullPointerException that carries the id's resource name, so a half-filled binding is
 * never returned. When every lookup succeeds, bind passes the views to the private constructor.
 * The root, cast to ConstraintLayout, is kept both as the value of getRoot and as the homeLayout
 * field. Nothing here changes after construction; the fields only point at views that belong to
 * the inflated hierarchy.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It refers to the same object as homeLayout, because
   * bind passes the root view for both constructor arguments.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is assigned once, in the constructor, from a lookup in bind that has
   * already rejected null, so readers need no null checks. The declared type must match the class
   * of the view with that id in the layout, or the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final TextView avisosServidor;

  @NonNull
  public final TextView clockHours;

  @NonNull
  public final TextView clockMinutes;

  @NonNull
  public final ImageView dashWifi;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView dayView;

  @NonNull
  public final CardView exoAdOverlay2;

  @NonNull
  public final ImageView featuredMovieBackdrop;

  @NonNull
  public final TextView featuredMovieDescription;

  @NonNull
  public final TextView featuredMovieGenre;

  @NonNull
  public final ImageView featuredMovieLogo;

  @NonNull
  public final TextView featuredMovieNeonTitle;

  @NonNull
  public final TextView featuredMovieTitle;

  @NonNull
  public final TextView featuredMovieVoteAverage;

  @NonNull
  public final ImageView fireappsAssistir;

  @NonNull
  public final ImageView fireappsAssistirIcon;

  @NonNull
  public final FrameLayout fireappsBgTopcolor;

  @NonNull
  public final ImageView fireappsHd;

  @NonNull
  public final ImageView fireappsImdb;

  @NonNull
  public final ImageView fireappsVote2;

  /**
   * Guidelines are looked up and null-checked like any other view, so removing a guideline from
   * the layout makes bind throw, even though a Guideline is never visible.
   */
  @NonNull
  public final Guideline guideline70Screen;

  @NonNull
  public final Guideline guidelineContentBottom;

  @NonNull
  public final Guideline guidelineSidebarEnd;

  /**
   * Declared as plain View, so a view of any class with this id satisfies the lookup; only View
   * methods are available without a cast.
   */
  @NonNull
  public final View homeBackgroundOverlay;

  /**
   * Not found by id. bind fills it with the root view itself, so it is the same instance as
   * rootView and as the value of getRoot.
   */
  @NonNull
  public final ConstraintLayout homeLayout;

  @NonNull
  public final ImageView iconKids;

  @NonNull
  public final ImageView iconLive;

  @NonNull
  public final ImageView iconMovies;

  @NonNull
  public final ImageView iconNoti;

  @NonNull
  public final ImageView iconNotiBg;

  @NonNull
  public final ImageView iconSeries;

  @NonNull
  public final ImageView iconSettings;

  @NonNull
  public final ImageView imageAccount;

  @NonNull
  public final ImageView imageExit;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final ImageView imageReload;

  @NonNull
  public final ConstraintLayout kidsButton;

  /**
   * Like the other fields declared as plain View, this accepts any view class. It is bound from
   * its own id, separately from the ConstraintLayout field kidsButton, so the layout must contain
   * both.
   */
  @NonNull
  public final View kidsButton1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ScrollView listsScrollView;

  @NonNull
  public final ConstraintLayout liveTVButton;

  @NonNull
  public final View liveTVButton5;

  @NonNull
  public final ImageView logoAvatar;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final ConstraintLayout lyExit;

  @NonNull
  public final ScrollView mainScrollView;

  @NonNull
  public final ConstraintLayout moviesButton;

  @NonNull
  public final View moviesButton2;

  @NonNull
  public final RecyclerView moviesList;

  @NonNull
  public final ConstraintLayout profileButton;

  @NonNull
  public final View profileButton1;

  @NonNull
  public final ImageView reloadContentButton;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final ConstraintLayout seriesButton;

  @NonNull
  public final View seriesButton1;

  @NonNull
  public final RecyclerView seriesList;

  @NonNull
  public final ConstraintLayout settingsButton;

  @NonNull
  public final View settingsButton1;

  @NonNull
  public final ConstraintLayout sidebarLayout;

  @NonNull
  public final TextView txtAccountMain;

  @NonNull
  public final TextView txtAssistir;

  @NonNull
  public final TextView txtChangeMain;

  @NonNull
  public final TextView txtLiveMain;

  @NonNull
  public final TextView txtMovieMain;

  @NonNull
  public final TextView txtReloadMain;

  @NonNull
  public final TextView txtSelecionado;

  @NonNull
  public final TextView txtSeriesMain;

  @NonNull
  public final TextView txtSeriesTitle;

  @NonNull
  public final TextView txtSettingMain;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtTop5;

  @NonNull
  public final TextView txtVersion;

  @NonNull
  public final ConstraintLayout userPageButton;

  @NonNull
  public final View userPageButton1;

  @NonNull
  public final ImageView userPageButton12;

  /**
   * Only bind calls this, after each argument has passed its null check. Parameters are
   * positional, so this list, the assignments below and the argument list at the end of bind must
   * stay in the same order. Two TextView parameters swapped would still compile, and each field
   * would then point at the other's view.
   */
  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView avisosServidor,
      @NonNull TextView clockHours, @NonNull TextView clockMinutes, @NonNull ImageView dashWifi,
      @NonNull TextView dateView, @NonNull TextView dayView, @NonNull CardView exoAdOverlay2,
      @NonNull ImageView featuredMovieBackdrop, @NonNull TextView featuredMovieDescription,
      @NonNull TextView featuredMovieGenre, @NonNull ImageView featuredMovieLogo,
      @NonNull TextView featuredMovieNeonTitle, @NonNull TextView featuredMovieTitle,
      @NonNull TextView featuredMovieVoteAverage, @NonNull ImageView fireappsAssistir,
      @NonNull ImageView fireappsAssistirIcon, @NonNull FrameLayout fireappsBgTopcolor,
      @NonNull ImageView fireappsHd, @NonNull ImageView fireappsImdb,
      @NonNull ImageView fireappsVote2, @NonNull Guideline guideline70Screen,
      @NonNull Guideline guidelineContentBottom, @NonNull Guideline guidelineSidebarEnd,
      @NonNull View homeBackgroundOverlay, @NonNull ConstraintLayout homeLayout,
      @NonNull ImageView iconKids, @NonNull ImageView iconLive, @NonNull ImageView iconMovies,
      @NonNull ImageView iconNoti, @NonNull ImageView iconNotiBg, @NonNull ImageView iconSeries,
      @NonNull ImageView iconSettings, @NonNull ImageView imageAccount, @NonNull ImageView imageExit,
      @NonNull ImageView imageLogo, @NonNull ImageView imageReload,
      @NonNull ConstraintLayout kidsButton, @NonNull View kidsButton1,
      @NonNull LinearLayout linearLayout2, @NonNull ScrollView listsScrollView,
      @NonNull ConstraintLayout liveTVButton, @NonNull View liveTVButton5,
      @NonNull ImageView logoAvatar, @NonNull ImageView logoImageView,
      @NonNull ConstraintLayout lyExit, @NonNull ScrollView mainScrollView,
      @NonNull ConstraintLayout moviesButton, @NonNull View moviesButton2,
      @NonNull RecyclerView moviesList, @NonNull ConstraintLayout profileButton,
      @NonNull View profileButton1, @NonNull ImageView reloadContentButton,
      @NonNull HorizontalScrollView scrollView, @NonNull ConstraintLayout seriesButton,
      @NonNull View seriesButton1, @NonNull RecyclerView seriesList,
      @NonNull ConstraintLayout settingsButton, @NonNull View settingsButton1,
      @NonNull ConstraintLayout sidebarLayout, @NonNull TextView txtAccountMain,
      @NonNull TextView txtAssistir, @NonNull TextView txtChangeMain,
      @NonNull TextView txtLiveMain, @NonNull TextView txtMovieMain,
      @NonNull TextView txtReloadMain, @NonNull TextView txtSelecionado,
      @NonNull TextView txtSeriesMain, @NonNull TextView txtSeriesTitle,
      @NonNull TextView txtSettingMain, @NonNull TextView txtTime, @NonNull TextView txtTop5,
      @NonNull TextView txtVersion, @NonNull ConstraintLayout userPageButton,
      @NonNull View userPageButton1, @NonNull ImageView userPageButton12) {
    // Plain reference stores: the binding keeps the views without copying or configuring them, so
    // anything set through a field changes the live view.
    this.rootView = rootView;
    this.avisosServidor = avisosServidor;
    this.clockHours = clockHours;
    this.clockMinutes = clockMinutes;
    this.dashWifi = dashWifi;
    this.dateView = dateView;
    this.dayView = dayView;
    this.exoAdOverlay2 = exoAdOverlay2;
    this.featuredMovieBackdrop = featuredMovieBackdrop;
    this.featuredMovieDescription = featuredMovieDescription;
    this.featuredMovieGenre = featuredMovieGenre;
    this.featuredMovieLogo = featuredMovieLogo;
    this.featuredMovieNeonTitle = featuredMovieNeonTitle;
    this.featuredMovieTitle = featuredMovieTitle;
    this.featuredMovieVoteAverage = featuredMovieVoteAverage;
    this.fireappsAssistir = fireappsAssistir;
    this.fireappsAssistirIcon = fireappsAssistirIcon;
    this.fireappsBgTopcolor = fireappsBgTopcolor;
    this.fireappsHd = fireappsHd;
    this.fireappsImdb = fireappsImdb;
    this.fireappsVote2 = fireappsVote2;
    this.guideline70Screen = guideline70Screen;
    this.guidelineContentBottom = guidelineContentBottom;
    this.guidelineSidebarEnd = guidelineSidebarEnd;
    this.homeBackgroundOverlay = homeBackgroundOverlay;
    this.homeLayout = homeLayout;
    this.iconKids = iconKids;
    this.iconLive = iconLive;
    this.iconMovies = iconMovies;
    this.iconNoti = iconNoti;
    this.iconNotiBg = iconNotiBg;
    this.iconSeries = iconSeries;
    this.iconSettings = iconSettings;
    this.imageAccount = imageAccount;
    this.imageExit = imageExit;
    this.imageLogo = imageLogo;
    this.imageReload = imageReload;
    this.kidsButton = kidsButton;
    this.kidsButton1 = kidsButton1;
    this.linearLayout2 = linearLayout2;
    this.listsScrollView = listsScrollView;
    this.liveTVButton = liveTVButton;
    this.liveTVButton5 = liveTVButton5;
    this.logoAvatar = logoAvatar;
    this.logoImageView = logoImageView;
    this.lyExit = lyExit;
    this.mainScrollView = mainScrollView;
    this.moviesButton = moviesButton;
    this.moviesButton2 = moviesButton2;
    this.moviesList = moviesList;
    this.profileButton = profileButton;
    this.profileButton1 = profileButton1;
    this.reloadContentButton = reloadContentButton;
    this.scrollView = scrollView;
    this.seriesButton = seriesButton;
    this.seriesButton1 = seriesButton1;
    this.seriesList = seriesList;
    this.settingsButton = settingsButton;
    this.settingsButton1 = settingsButton1;
    this.sidebarLayout = sidebarLayout;
    this.txtAccountMain = txtAccountMain;
    this.txtAssistir = txtAssistir;
    this.txtChangeMain = txtChangeMain;
    this.txtLiveMain = txtLiveMain;
    this.txtMovieMain = txtMovieMain;
    this.txtReloadMain = txtReloadMain;
    this.txtSelecionado = txtSelecionado;
    this.txtSeriesMain = txtSeriesMain;
    this.txtSeriesTitle = txtSeriesTitle;
    this.txtSettingMain = txtSettingMain;
    this.txtTime = txtTime;
    this.txtTop5 = txtTop5;
    this.txtVersion = txtVersion;
    this.userPageButton = userPageButton;
    this.userPageButton1 = userPageButton1;
    this.userPageButton12 = userPageButton12;
  }

  /**
   * Returns the ConstraintLayout that bind received, cast once there; homeLayout refers to the
   * same object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent. With a null parent the inflater has no ViewGroup to
   * build layout parameters from, so the root element's layout_ attributes are not applied until
   * the view is added to a parent.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. With attaching
    // on, inflate would return the parent rather than the layout's own root. parent is still
    // passed so the root gets LayoutParams built by that parent, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, because addView is
    // called on it directly. When it is false, parent may be null and is used only for layout
    // parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching. If a required view is missing, the root has already been added
    // to parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds every required id, not only one inflated by this class.
   * rootView must also be a ConstraintLayout, or the cast for homeLayout throws ClassCastException
   * once the lookups before it have passed.
   */
  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block acts as a structured jump: each failed lookup runs break missingId, which
    // skips the return and falls through to the error path after the block, with id still holding
    // the id that failed. Lookups run in a fixed order, so if clockHours and date_view are both
    // absent, clockHours is tried first, breaks out, and is the one reported.
    missingId: {
      // findChildViewById searches the views under rootView, and its result type is inferred from
      // the variable. A view with this id but of another class therefore fails with
      // ClassCastException at the assignment instead of reaching the null check.
      id = R.id.avisos_servidor;
      TextView avisosServidor = ViewBindings.findChildViewById(rootView, id);
      if (avisosServidor == null) {
        break missingId;
      }

      id = R.id.clockHours;
      TextView clockHours = ViewBindings.findChildViewById(rootView, id);
      if (clockHours == null) {
        break missingId;
      }

      id = R.id.clockMinutes;
      TextView clockMinutes = ViewBindings.findChildViewById(rootView, id);
      if (clockMinutes == null) {
        break missingId;
      }

      id = R.id.dash_wifi;
      ImageView dashWifi = ViewBindings.findChildViewById(rootView, id);
      if (dashWifi == null) {
        break missingId;
      }

      id = R.id.date_view;
      TextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.day_view;
      TextView dayView = ViewBindings.findChildViewById(rootView, id);
      if (dayView == null) {
        break missingId;
      }

      id = R.id.exo_ad_overlay2;
      CardView exoAdOverlay2 = ViewBindings.findChildViewById(rootView, id);
      if (exoAdOverlay2 == null) {
        break missingId;
      }

      id = R.id.featuredMovieBackdrop;
      ImageView featuredMovieBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (featuredMovieBackdrop == null) {
        break missingId;
      }

      id = R.id.featuredMovieDescription;
      TextView featuredMovieDescription = ViewBindings.findChildViewById(rootView, id);
      if (featuredMovieDescription == null) {
        break missingId;
      }

      id = R.id.featuredMovieGenre;
      TextView featuredMovieGenre = ViewBindings.findChildViewById(rootView, id);
      if (featuredMovieGenre == null) {
        break missingId;
      }

      id = R.id.featuredMovieLogo;
      ImageView featuredMovieLogo = ViewBindings.findChildViewById(rootView, id);
      if (featuredMovieLogo == null) {
        break missingId;
      }

      id = R.id.featuredMovieNeonTitle;
      TextView featuredMovieNeonTitle = ViewBindings.findChildViewById(rootView, id);
      if (featuredMovieNeonTitle == null) {
        break missingId;
      }

      id = R.id.featuredMovieTitle;
      TextView featuredMovieTitle = ViewBindings.findChildViewById(rootView, id);
      if (featuredMovieTitle == null) {
        break missingId;
      }

      id = R.id.featuredMovieVoteAverage;
      TextView featuredMovieVoteAverage = ViewBindings.findChildViewById(rootView, id);
      if (featuredMovieVoteAverage == null) {
        break missingId;
      }

      id = R.id.fireapps_assistir;
      ImageView fireappsAssistir = ViewBindings.findChildViewById(rootView, id);
      if (fireappsAssistir == null) {
        break missingId;
      }

      id = R.id.fireapps_assistir_icon;
      ImageView fireappsAssistirIcon = ViewBindings.findChildViewById(rootView, id);
      if (fireappsAssistirIcon == null) {
        break missingId;
      }

      id = R.id.fireapps_bg_topcolor;
      FrameLayout fireappsBgTopcolor = ViewBindings.findChildViewById(rootView, id);
      if (fireappsBgTopcolor == null) {
        break missingId;
      }

      id = R.id.fireapps_hd;
      ImageView fireappsHd = ViewBindings.findChildViewById(rootView, id);
      if (fireappsHd == null) {
        break missingId;
      }

      id = R.id.fireapps_imdb;
      ImageView fireappsImdb = ViewBindings.findChildViewById(rootView, id);
      if (fireappsImdb == null) {
        break missingId;
      }

      id = R.id.fireapps_vote2;
      ImageView fireappsVote2 = ViewBindings.findChildViewById(rootView, id);
      if (fireappsVote2 == null) {
        break missingId;
      }

      id = R.id.guideline70Screen;
      Guideline guideline70Screen = ViewBindings.findChildViewById(rootView, id);
      if (guideline70Screen == null) {
        break missingId;
      }

      id = R.id.guideline_content_bottom;
      Guideline guidelineContentBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineContentBottom == null) {
        break missingId;
      }

      id = R.id.guideline_sidebar_end;
      Guideline guidelineSidebarEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSidebarEnd == null) {
        break missingId;
      }

      id = R.id.homeBackgroundOverlay;
      View homeBackgroundOverlay = ViewBindings.findChildViewById(rootView, id);
      if (homeBackgroundOverlay == null) {
        break missingId;
      }

      // homeLayout needs no lookup or null check because it is the root itself, cast to
      // ConstraintLayout. The cast sits midway through the sequence, so a root of another type
      // passes the earlier lookups and then fails here. That failure does not update id and does
      // not go through the missing-id path.
      ConstraintLayout homeLayout = (ConstraintLayout) rootView;

      id = R.id.icon_kids;
      ImageView iconKids = ViewBindings.findChildViewById(rootView, id);
      if (iconKids == null) {
        break missingId;
      }

      id = R.id.icon_live;
      ImageView iconLive = ViewBindings.findChildViewById(rootView, id);
      if (iconLive == null) {
        break missingId;
      }

      id = R.id.icon_movies;
      ImageView iconMovies = ViewBindings.findChildViewById(rootView, id);
      if (iconMovies == null) {
        break missingId;
      }

      id = R.id.icon_noti;
      ImageView iconNoti = ViewBindings.findChildViewById(rootView, id);
      if (iconNoti == null) {
        break missingId;
      }

      id = R.id.icon_noti_bg;
      ImageView iconNotiBg = ViewBindings.findChildViewById(rootView, id);
      if (iconNotiBg == null) {
        break missingId;
      }

      id = R.id.icon_series;
      ImageView iconSeries = ViewBindings.findChildViewById(rootView, id);
      if (iconSeries == null) {
        break missingId;
      }

      id = R.id.icon_settings;
      ImageView iconSettings = ViewBindings.findChildViewById(rootView, id);
      if (iconSettings == null) {
        break missingId;
      }

      id = R.id.image_account;
      ImageView imageAccount = ViewBindings.findChildViewById(rootView, id);
      if (imageAccount == null) {
        break missingId;
      }

      id = R.id.image_exit;
      ImageView imageExit = ViewBindings.findChildViewById(rootView, id);
      if (imageExit == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.image_reload;
      ImageView imageReload = ViewBindings.findChildViewById(rootView, id);
      if (imageReload == null) {
        break missingId;
      }

      // From here the layout pairs ConstraintLayout ids with plain View ids, kidsButton with
      // kidsButton1 and so on. Each id has its own lookup, so both ids of a pair must exist.
      id = R.id.kidsButton;
      ConstraintLayout kidsButton = ViewBindings.findChildViewById(rootView, id);
      if (kidsButton == null) {
        break missingId;
      }

      id = R.id.kidsButton1;
      View kidsButton1 = ViewBindings.findChildViewById(rootView, id);
      if (kidsButton1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.listsScrollView;
      ScrollView listsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (listsScrollView == null) {
        break missingId;
      }

      id = R.id.liveTVButton;
      ConstraintLayout liveTVButton = ViewBindings.findChildViewById(rootView, id);
      if (liveTVButton == null) {
        break missingId;
      }

      id = R.id.liveTVButton5;
      View liveTVButton5 = ViewBindings.findChildViewById(rootView, id);
      if (liveTVButton5 == null) {
        break missingId;
      }

      id = R.id.logo_avatar;
      ImageView logoAvatar = ViewBindings.findChildViewById(rootView, id);
      if (logoAvatar == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.ly_exit;
      ConstraintLayout lyExit = ViewBindings.findChildViewById(rootView, id);
      if (lyExit == null) {
        break missingId;
      }

      id = R.id.mainScrollView;
      ScrollView mainScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mainScrollView == null) {
        break missingId;
      }

      id = R.id.moviesButton;
      ConstraintLayout moviesButton = ViewBindings.findChildViewById(rootView, id);
      if (moviesButton == null) {
        break missingId;
      }

      id = R.id.moviesButton2;
      View moviesButton2 = ViewBindings.findChildViewById(rootView, id);
      if (moviesButton2 == null) {
        break missingId;
      }

      // RecyclerView lookups only confirm that the list views exist. The binding attaches no
      // adapter or layout manager, so the lists show nothing until other code sets them up.
      id = R.id.moviesList;
      RecyclerView moviesList = ViewBindings.findChildViewById(rootView, id);
      if (moviesList == null) {
        break missingId;
      }

      id = R.id.profileButton;
      ConstraintLayout profileButton = ViewBindings.findChildViewById(rootView, id);
      if (profileButton == null) {
        break missingId;
      }

      id = R.id.profileButton1;
      View profileButton1 = ViewBindings.findChildViewById(rootView, id);
      if (profileButton1 == null) {
        break missingId;
      }

      id = R.id.reloadContentButton;
      ImageView reloadContentButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadContentButton == null) {
        break missingId;
      }

      // The id scrollView names a HorizontalScrollView, unlike listsScrollView and mainScrollView,
      // which are vertical ScrollView instances. The declared type follows the widget class, not
      // the id, so changing the widget for this id means changing the type here, in the field and
      // in the constructor.
      id = R.id.scrollView;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seriesButton;
      ConstraintLayout seriesButton = ViewBindings.findChildViewById(rootView, id);
      if (seriesButton == null) {
        break missingId;
      }

      id = R.id.seriesButton1;
      View seriesButton1 = ViewBindings.findChildViewById(rootView, id);
      if (seriesButton1 == null) {
        break missingId;
      }

      id = R.id.seriesList;
      RecyclerView seriesList = ViewBindings.findChildViewById(rootView, id);
      if (seriesList == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ConstraintLayout settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.settingsButton1;
      View settingsButton1 = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton1 == null) {
        break missingId;
      }

      id = R.id.sidebarLayout;
      ConstraintLayout sidebarLayout = ViewBindings.findChildViewById(rootView, id);
      if (sidebarLayout == null) {
        break missingId;
      }

      // The TextView lookups below follow the same pattern. Adding a required view means adding a
      // lookup block here, a field, a constructor parameter, an assignment and an argument in the
      // return, all in matching order.
      id = R.id.txt_account_main;
      TextView txtAccountMain = ViewBindings.findChildViewById(rootView, id);
      if (txtAccountMain == null) {
        break missingId;
      }

      id = R.id.txt_assistir;
      TextView txtAssistir = ViewBindings.findChildViewById(rootView, id);
      if (txtAssistir == null) {
        break missingId;
      }

      id = R.id.txt_change_main;
      TextView txtChangeMain = ViewBindings.findChildViewById(rootView, id);
      if (txtChangeMain == null) {
        break missingId;
      }

      id = R.id.txt_live_main;
      TextView txtLiveMain = ViewBindings.findChildViewById(rootView, id);
      if (txtLiveMain == null) {
        break missingId;
      }

      id = R.id.txt_movie_main;
      TextView txtMovieMain = ViewBindings.findChildViewById(rootView, id);
      if (txtMovieMain == null) {
        break missingId;
      }

      id = R.id.txt_reload_main;
      TextView txtReloadMain = ViewBindings.findChildViewById(rootView, id);
      if (txtReloadMain == null) {
        break missingId;
      }

      id = R.id.txt_selecionado;
      TextView txtSelecionado = ViewBindings.findChildViewById(rootView, id);
      if (txtSelecionado == null) {
        break missingId;
      }

      id = R.id.txt_series_main;
      TextView txtSeriesMain = ViewBindings.findChildViewById(rootView, id);
      if (txtSeriesMain == null) {
        break missingId;
      }

      id = R.id.txt_series_title;
      TextView txtSeriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSeriesTitle == null) {
        break missingId;
      }

      id = R.id.txt_setting_main;
      TextView txtSettingMain = ViewBindings.findChildViewById(rootView, id);
      if (txtSettingMain == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txt_top5;
      TextView txtTop5 = ViewBindings.findChildViewById(rootView, id);
      if (txtTop5 == null) {
        break missingId;
      }

      id = R.id.txt_version;
      TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      id = R.id.userPageButton;
      ConstraintLayout userPageButton = ViewBindings.findChildViewById(rootView, id);
      if (userPageButton == null) {
        break missingId;
      }

      id = R.id.userPageButton1;
      View userPageButton1 = ViewBindings.findChildViewById(rootView, id);
      if (userPageButton1 == null) {
        break missingId;
      }

      // Last lookup. Passing this check means every required view was found; the code after the
      // block runs only through a break.
      id = R.id.userPageButton12;
      ImageView userPageButton12 = ViewBindings.findChildViewById(rootView, id);
      if (userPageButton12 == null) {
        break missingId;
      }

      // Every local passed here has passed its null check. The root is cast again for the rootView
      // argument, and it is the same object already held as homeLayout. The argument order must
      // match the constructor's parameter list exactly.
      return new ActivityHomeBinding((ConstraintLayout) rootView, avisosServidor, clockHours,
          clockMinutes, dashWifi, dateView, dayView, exoAdOverlay2, featuredMovieBackdrop,
          featuredMovieDescription, featuredMovieGenre, featuredMovieLogo, featuredMovieNeonTitle,
          featuredMovieTitle, featuredMovieVoteAverage, fireappsAssistir, fireappsAssistirIcon,
          fireappsBgTopcolor, fireappsHd, fireappsImdb, fireappsVote2, guideline70Screen,
          guidelineContentBottom, guidelineSidebarEnd, homeBackgroundOverlay, homeLayout, iconKids,
          iconLive, iconMovies, iconNoti, iconNotiBg, iconSeries, iconSettings, imageAccount,
          imageExit, imageLogo, imageReload, kidsButton, kidsButton1, linearLayout2, listsScrollView,
          liveTVButton, liveTVButton5, logoAvatar, logoImageView, lyExit, mainScrollView,
          moviesButton, moviesButton2, moviesList, profileButton, profileButton1, reloadContentButton,
          scrollView, seriesButton, seriesButton1, seriesList, settingsButton, settingsButton1,
          sidebarLayout, txtAccountMain, txtAssistir, txtChangeMain, txtLiveMain, txtMovieMain,
          txtReloadMain, txtSelecionado, txtSeriesMain, txtSeriesTitle, txtSettingMain, txtTime,
          txtTop5, txtVersion, userPageButton, userPageButton1, userPageButton12);
    }
    // getResourceName turns the integer id into its full name, for example
    // "com.callatec.p2p:id/clockHours" when clockHours is the missing one. This makes the message
    // readable without looking up raw ids.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object. The
    // check runs at bind time, so a layout that lacks one of these ids fails as soon as the screen
    // is bound, not when the field is first read. Callers that catch NullPointerException will
    // also catch this missing-view error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

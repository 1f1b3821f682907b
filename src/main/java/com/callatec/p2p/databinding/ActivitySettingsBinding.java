/*
 * Maps the activity_settings layout onto typed fields: eight text entries and a toolbar. The
 * inflate methods build the tree from that layout and hand its root to bind. bind resolves all
 * nine children before creating an instance, so every public field is non-null once construction
 * succeeds. The root must be a CoordinatorLayout. A missing child stops the lookups and raises a
 * NullPointerException naming that child.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView settingAbout;

  @NonNull
  public final TextView settingAccount;

  @NonNull
  public final TextView settingClearCache;

  @NonNull
  public final TextView settingClearRecentChannels;

  @NonNull
  public final TextView settingClearRecentMovies;

  @NonNull
  public final TextView settingClearRecentSeries;

  @NonNull
  public final TextView settingNotifications;

  @NonNull
  public final TextView settingPin;

  @NonNull
  public final MaterialToolbar toolbarSettings;

  /**
   * Reachable only from bind. Each argument is a view already found under rootView.
   */
  private ActivitySettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView settingAbout, @NonNull TextView settingAccount,
      @NonNull TextView settingClearCache, @NonNull TextView settingClearRecentChannels,
      @NonNull TextView settingClearRecentMovies, @NonNull TextView settingClearRecentSeries,
      @NonNull TextView settingNotifications, @NonNull TextView settingPin,
      @NonNull MaterialToolbar toolbarSettings) {
    this.rootView = rootView;
    this.settingAbout = settingAbout;
    this.settingAccount = settingAccount;
    this.settingClearCache = settingClearCache;
    this.settingClearRecentChannels = settingClearRecentChannels;
    this.settingClearRecentMovies = settingClearRecentMovies;
    this.settingClearRecentSeries = settingClearRecentSeries;
    this.settingNotifications = settingNotifications;
    this.settingPin = settingPin;
    this.toolbarSettings = toolbarSettings;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument inflate with a null parent and no attachment.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still uses parent to build the root's layout params.
    // addView then attaches the root only when asked. When attachToParent is true, a null parent
    // therefore fails at addView.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws only once the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that a missing view can be reported by name.
    int id;
    // The lookups run in the order of the fields, from setting_about through toolbar_settings. The
    // first one that returns null breaks here with id set to its resource, and the remaining
    // lookups are skipped.
    missingId: {
      id = R.id.setting_about;
      TextView settingAbout = ViewBindings.findChildViewById(rootView, id);
      if (settingAbout == null) {
        break missingId;
      }

      id = R.id.setting_account;
      TextView settingAccount = ViewBindings.findChildViewById(rootView, id);
      if (settingAccount == null) {
        break missingId;
      }

      id = R.id.setting_clear_cache;
      TextView settingClearCache = ViewBindings.findChildViewById(rootView, id);
      if (settingClearCache == null) {
        break missingId;
      }

      id = R.id.setting_clear_recent_channels;
      TextView settingClearRecentChannels = ViewBindings.findChildViewById(rootView, id);
      if (settingClearRecentChannels == null) {
        break missingId;
      }

      id = R.id.setting_clear_recent_movies;
      TextView settingClearRecentMovies = ViewBindings.findChildViewById(rootView, id);
      if (settingClearRecentMovies == null) {
        break missingId;
      }

      id = R.id.setting_clear_recent_series;
      TextView settingClearRecentSeries = ViewBindings.findChildViewById(rootView, id);
      if (settingClearRecentSeries == null) {
        break missingId;
      }

      id = R.id.setting_notifications;
      TextView settingNotifications = ViewBindings.findChildViewById(rootView, id);
      if (settingNotifications == null) {
        break missingId;
      }

      // This id is written in camel case, unlike its neighbours. Any rename in the layout must
      // match this exact constant.
      id = R.id.settingPin;
      TextView settingPin = ViewBindings.findChildViewById(rootView, id);
      if (settingPin == null) {
        break missingId;
      }

      id = R.id.toolbar_settings;
      MaterialToolbar toolbarSettings = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSettings == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a CoordinatorLayout.
      return new ActivitySettingsBinding((CoordinatorLayout) rootView, settingAbout, settingAccount,
          settingClearCache, settingClearRecentChannels, settingClearRecentMovies,
          settingClearRecentSeries, settingNotifications, settingPin, toolbarSettings);
    }
    // Reached only through a break, so id is always the lookup that failed. getResourceName turns
    // it into its qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

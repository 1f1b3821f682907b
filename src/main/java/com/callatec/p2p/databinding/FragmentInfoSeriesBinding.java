/*
 * Binds the fragment_info_series layout, a ConstraintLayout root with a Button, a CardView, two
 * ImageView views and four TextView views, to public final fields. inflate turns the layout into a
 * view tree and forwards its root to bind, or bind can be called on an existing tree. Each lookup
 * uses the resource id in the layout's snake_case form, while the field uses camelCase, for
 * example R.id.button_play becomes buttonPlay. bind throws on the first id it cannot find, so a
 * binding is only built when all eight children exist.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class FragmentInfoSeriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonPlay;

  /**
   * Held with the CardView type, so card-specific methods are available without a cast.
   */
  @NonNull
  public final CardView cardviewCape;

  @NonNull
  public final ImageView imageviewBackgroundInfos;

  @NonNull
  public final ImageView imageviewCapeFilmSelected;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textviewDescriptionFilmSelected;

  @NonNull
  public final TextView textviewDescriptionSelectedForYou;

  @NonNull
  public final TextView textviewNameFilmSelected;

  private FragmentInfoSeriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonPlay, @NonNull CardView cardviewCape,
      @NonNull ImageView imageviewBackgroundInfos, @NonNull ImageView imageviewCapeFilmSelected,
      @NonNull TextView textView2, @NonNull TextView textviewDescriptionFilmSelected,
      @NonNull TextView textviewDescriptionSelectedForYou,
      @NonNull TextView textviewNameFilmSelected) {
    this.rootView = rootView;
    this.buttonPlay = buttonPlay;
    this.cardviewCape = cardviewCape;
    this.imageviewBackgroundInfos = imageviewBackgroundInfos;
    this.imageviewCapeFilmSelected = imageviewCapeFilmSelected;
    this.textView2 = textView2;
    this.textviewDescriptionFilmSelected = textviewDescriptionFilmSelected;
    this.textviewDescriptionSelectedForYou = textviewDescriptionSelectedForYou;
    this.textviewNameFilmSelected = textviewNameFilmSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false. The returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the ConstraintLayout as the returned view. Attaching
    // is then left to addView, which throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.fragment_info_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoSeriesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block.
    int id;
    // The lookup order follows the declaration order of the fields. That order decides which id is
    // named when several views are missing at once.
    missingId: {
      id = R.id.button_play;
      Button buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      id = R.id.cardview_cape;
      CardView cardviewCape = ViewBindings.findChildViewById(rootView, id);
      if (cardviewCape == null) {
        break missingId;
      }

      id = R.id.imageview_background_infos;
      ImageView imageviewBackgroundInfos = ViewBindings.findChildViewById(rootView, id);
      if (imageviewBackgroundInfos == null) {
        break missingId;
      }

      id = R.id.imageview_cape_film_selected;
      ImageView imageviewCapeFilmSelected = ViewBindings.findChildViewById(rootView, id);
      if (imageviewCapeFilmSelected == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textview_description_film_selected;
      TextView textviewDescriptionFilmSelected = ViewBindings.findChildViewById(rootView, id);
      if (textviewDescriptionFilmSelected == null) {
        break missingId;
      }

      id = R.id.textview_description_selected_for_you;
      TextView textviewDescriptionSelectedForYou = ViewBindings.findChildViewById(rootView, id);
      if (textviewDescriptionSelectedForYou == null) {
        break missingId;
      }

      id = R.id.textview_name_film_selected;
      TextView textviewNameFilmSelected = ViewBindings.findChildViewById(rootView, id);
      if (textviewNameFilmSelected == null) {
        break missingId;
      }

      // The cast assumes fragment_info_series has a ConstraintLayout root. With any other root,
      // construction fails here with ClassCastException after all eight lookups have passed.
      return new FragmentInfoSeriesBinding((ConstraintLayout) rootView, buttonPlay, cardviewCape,
          imageviewBackgroundInfos, imageviewCapeFilmSelected, textView2,
          textviewDescriptionFilmSelected, textviewDescriptionSelectedForYou,
          textviewNameFilmSelected);
    }
    // If textView2 is missing, the first four lookups pass and the fifth breaks with id equal to
    // R.id.textView2. The resulting message is the fixed prefix joined to that id's
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

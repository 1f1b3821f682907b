/*
 * Keeps references to an ImageView, a RelativeLayout and two TextViews from the items_films
 * layout, under a LinearLayout root. inflate produces the root and passes it to bind, which looks
 * each child up by id in field order and constructs the binding only when all four are found. Any
 * absent child stops the lookups and raises a NullPointerException naming that child's resource
 * entry.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ItemsFilmsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageviewCapeFilm;

  @NonNull
  public final RelativeLayout rlBroader;

  @NonNull
  public final TextView textviewNameFilm;

  @NonNull
  public final TextView tvMovieName1;

  private ItemsFilmsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageviewCapeFilm,
      @NonNull RelativeLayout rlBroader, @NonNull TextView textviewNameFilm,
      @NonNull TextView tvMovieName1) {
    this.rootView = rootView;
    this.imageviewCapeFilm = imageviewCapeFilm;
    this.rlBroader = rlBroader;
    this.textviewNameFilm = textviewNameFilm;
    this.tvMovieName1 = tvMovieName1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemsFilmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemsFilmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params, but attaching is deferred to the addView call, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.items_films, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemsFilmsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageview_cape_film;
      ImageView imageviewCapeFilm = ViewBindings.findChildViewById(rootView, id);
      if (imageviewCapeFilm == null) {
        break missingId;
      }

      // The generic findChildViewById result is cast to this variable's type, so a view of another
      // class carrying this id throws ClassCastException.
      id = R.id.rlBroader;
      RelativeLayout rlBroader = ViewBindings.findChildViewById(rootView, id);
      if (rlBroader == null) {
        break missingId;
      }

      id = R.id.textview_name_film;
      TextView textviewNameFilm = ViewBindings.findChildViewById(rootView, id);
      if (textviewNameFilm == null) {
        break missingId;
      }

      id = R.id.tvMovieName1;
      TextView tvMovieName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieName1 == null) {
        break missingId;
      }

      return new ItemsFilmsBinding((LinearLayout) rootView, imageviewCapeFilm, rlBroader,
          textviewNameFilm, tvMovieName1);
    }
    // If, say, textview_name_film is absent, id was set to it just before the failed lookup, so
    // its entry name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_login layout: a button, three text fields, a
 * spinner, an image, a text label and a plain View. inflate builds the tree and passes it to bind,
 * which looks up each child by id in field order. bind throws a NullPointerException naming the
 * first id it cannot find; only a complete set reaches the private constructor.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The root has no public field of its own here; it is reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnEntrar;

  @NonNull
  public final EditText editEmailLogar;

  @NonNull
  public final EditText editNomeReal;

  @NonNull
  public final EditText editSenhaLogar;

  @NonNull
  public final View gradiente;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Spinner spinnerServidor;

  @NonNull
  public final TextView textView;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnEntrar,
      @NonNull EditText editEmailLogar, @NonNull EditText editNomeReal,
      @NonNull EditText editSenhaLogar, @NonNull View gradiente, @NonNull ImageView imageView,
      @NonNull Spinner spinnerServidor, @NonNull TextView textView) {
    this.rootView = rootView;
    this.btnEntrar = btnEntrar;
    this.editEmailLogar = editEmailLogar;
    this.editNomeReal = editNomeReal;
    this.editSenhaLogar = editSenhaLogar;
    this.gradiente = gradiente;
    this.imageView = imageView;
    this.spinnerServidor = spinnerServidor;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; the optional attach follows
    // and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it names the view that was absent, and
    // only the first absent one in field order is reported.
    missingId: {
      id = R.id.btnEntrar;
      AppCompatButton btnEntrar = ViewBindings.findChildViewById(rootView, id);
      if (btnEntrar == null) {
        break missingId;
      }

      id = R.id.editEmailLogar;
      EditText editEmailLogar = ViewBindings.findChildViewById(rootView, id);
      if (editEmailLogar == null) {
        break missingId;
      }

      id = R.id.editNomeReal;
      EditText editNomeReal = ViewBindings.findChildViewById(rootView, id);
      if (editNomeReal == null) {
        break missingId;
      }

      id = R.id.editSenhaLogar;
      EditText editSenhaLogar = ViewBindings.findChildViewById(rootView, id);
      if (editSenhaLogar == null) {
        break missingId;
      }

      id = R.id.gradiente;
      View gradiente = ViewBindings.findChildViewById(rootView, id);
      if (gradiente == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.spinnerServidor;
      // The spinner is found like any other view; nothing here gives it an adapter, so it shows no
      // entries until the caller supplies one.
      Spinner spinnerServidor = ViewBindings.findChildViewById(rootView, id);
      if (spinnerServidor == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException, even after
      // every child was found.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnEntrar, editEmailLogar,
          editNomeReal, editSenhaLogar, gradiente, imageView, spinnerServidor, textView);
    }
    // getResourceName gives the package:id/entry form; a missing editSenhaLogar produces a message
    // ending in id/editSenhaLogar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_reload_confirmation layout to typed references: a CardView root holding two
 * AppCompatButton views and two TextView views. Callers either go through inflate, which builds
 * the view tree and hands its root to bind, or call bind directly on a tree they already hold.
 * bind resolves every child before constructing the object, so a returned binding never carries a
 * null field. A missing child instead ends in a NullPointerException that names its id.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class DialogReloadConfirmationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton buttonCancelar;

  @NonNull
  public final AppCompatButton buttonConfirmar;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  private DialogReloadConfirmationBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton buttonCancelar, @NonNull AppCompatButton buttonConfirmar,
      @NonNull TextView dialogMessage, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.buttonCancelar = buttonCancelar;
    this.buttonConfirmar = buttonConfirmar;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReloadConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so LayoutInflater has no parent to build layout params from and the
    // root's layout_ attributes go unused.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReloadConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built against it. Attachment stays
    // false so inflate returns the layout's own root, not the parent, and bind receives the right
    // view. parent must be non-null whenever attachToParent is true, because it is dereferenced on
    // the next line.
    View root = inflater.inflate(R.layout.dialog_reload_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReloadConfirmationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block.
    int id;
    missingId: {
      id = R.id.button_cancelar;
      AppCompatButton buttonCancelar = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelar == null) {
        break missingId;
      }

      id = R.id.button_confirmar;
      AppCompatButton buttonConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirmar == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new DialogReloadConfirmationBinding((CardView) rootView, buttonCancelar,
          buttonConfirmar, dialogMessage, dialogTitle);
    }
    // If button_confirmar is absent, the break leaves id set to R.id.button_confirmar, and
    // getResourceName turns it into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

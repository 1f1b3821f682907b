/*
 * Maps the activity_token layout onto two typed fields: a text field and a button. inflate creates
 * the tree and calls bind, which finds both views under a LinearLayout root. If either view is
 * missing, bind throws a NullPointerException naming that view's resource. Once it returns, both
 * fields are non-null.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ActivityTokenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonSalvarToken;

  @NonNull
  public final EditText editTextToken;

  private ActivityTokenBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buttonSalvarToken, @NonNull EditText editTextToken) {
    this.rootView = rootView;
    this.buttonSalvarToken = buttonSalvarToken;
    this.editTextToken = editTextToken;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens in the next step when requested,
    // and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTokenBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that a missing view can be reported by name.
    int id;
    // The button is looked up first. If it is missing, the text field is never searched for, and
    // the error names the button.
    missingId: {
      id = R.id.button_salvar_token;
      AppCompatButton buttonSalvarToken = ViewBindings.findChildViewById(rootView, id);
      if (buttonSalvarToken == null) {
        break missingId;
      }

      id = R.id.edit_text_token;
      EditText editTextToken = ViewBindings.findChildViewById(rootView, id);
      if (editTextToken == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new ActivityTokenBinding((LinearLayout) rootView, buttonSalvarToken, editTextToken);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

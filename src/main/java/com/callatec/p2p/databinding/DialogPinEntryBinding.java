/*
 * Binds the dialog_pin_entry layout: a title, a message and an EditText for the PIN under a
 * LinearLayout root, exposed as public final fields. inflate creates the root view and passes it
 * to bind. bind finds the three children by id and throws with the first missing id's resource
 * name, so a returned holder always has all three.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

/**
 * ViewBinding class for the dialog_pin_entry layout.
 */
public final class DialogPinEntryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView dialogMessage;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final EditText pinEditText;

    /**
     * Private, reached only from bind, once all three children are known to be non-null.
     */
    private DialogPinEntryBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogMessage,
        @NonNull TextView dialogTitle, @NonNull EditText pinEditText) {
        this.rootView = rootView;
        this.dialogMessage = dialogMessage;
        this.dialogTitle = dialogTitle;
        this.pinEditText = pinEditText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPinEntryBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPinEntryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached so the result is the layout root. The optional addView needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_pin_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPinEntryBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in "id".
        int id;
        // Lookups run message, title, edit text. For example, if both dialogTitle and pinEditText
        // are absent, id is left at R.id.dialogTitle and only that one is reported.
        missingId: {
            id = R.id.dialogMessage;
            TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
            if (dialogMessage == null) {
                break missingId;
            }

            id = R.id.dialogTitle;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.pinEditText;
            EditText pinEditText = ViewBindings.findChildViewById(rootView, id);
            if (pinEditText == null) {
                break missingId;
            }

            // The LinearLayout cast runs after all lookups, so a wrong root type shows up as
            // ClassCastException here.
            return new DialogPinEntryBinding((LinearLayout) rootView, dialogMessage, dialogTitle,
                pinEditText);
        }
        // The package:id/name form of the failing id becomes the tail of the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

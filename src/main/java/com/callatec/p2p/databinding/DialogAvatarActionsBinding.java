/*
 * Binds the dialog_avatar_actions layout, exposing a title and three text rows as public final
 * fields. Both inflate overloads produce the root and hand it to bind. bind looks up each row by
 * id and throws, naming the id's resource, if any row is absent. getRoot returns the root
 * LinearLayout.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

/**
 * ViewBinding class for the dialog_avatar_actions layout.
 */
public final class DialogAvatarActionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView dialogActionTitle;

    @NonNull
    public final TextView rowGallery;

    @NonNull
    public final TextView rowPreset;

    @NonNull
    public final TextView rowReset;

    /**
     * Called only from bind, once all four children are known to be non-null.
     */
    private DialogAvatarActionsBinding(@NonNull LinearLayout rootView,
        @NonNull TextView dialogActionTitle, @NonNull TextView rowGallery,
        @NonNull TextView rowPreset, @NonNull TextView rowReset) {
        this.rootView = rootView;
        this.dialogActionTitle = dialogActionTitle;
        this.rowGallery = rowGallery;
        this.rowPreset = rowPreset;
        this.rowReset = rowReset;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAvatarActionsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root's layout_ attributes unapplied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAvatarActionsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached makes the result the layout root. The flag then decides whether it
        // is added to parent, which must be non-null when the flag is true.
        View root = inflater.inflate(R.layout.dialog_avatar_actions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAvatarActionsBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in "id".
        int id;
        // The checks run title, gallery, preset, reset. For example, with rowPreset missing, the
        // block exits with id equal to R.id.rowPreset, and rowReset is never looked up.
        missingId: {
            id = R.id.dialogActionTitle;
            TextView dialogActionTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogActionTitle == null) {
                break missingId;
            }

            id = R.id.rowGallery;
            TextView rowGallery = ViewBindings.findChildViewById(rootView, id);
            if (rowGallery == null) {
                break missingId;
            }

            id = R.id.rowPreset;
            TextView rowPreset = ViewBindings.findChildViewById(rootView, id);
            if (rowPreset == null) {
                break missingId;
            }

            id = R.id.rowReset;
            TextView rowReset = ViewBindings.findChildViewById(rootView, id);
            if (rowReset == null) {
                break missingId;
            }

            // The cast assumes the layout's top view is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new DialogAvatarActionsBinding((LinearLayout) rootView, dialogActionTitle,
                rowGallery, rowPreset, rowReset);
        }
        // The resource name, such as one ending in id/rowPreset, makes the failure name the exact
        // view that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

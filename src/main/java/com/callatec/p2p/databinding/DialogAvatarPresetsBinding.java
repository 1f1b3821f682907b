/*
 * Binds the dialog_avatar_presets layout: a title, a GridView and three AppCompatButtons, exposed
 * as public final fields. inflate creates the root view and delegates to bind. bind resolves every
 * child by id in a fixed order and builds the holder only when all are present. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

/**
 * ViewBinding class for the dialog_avatar_presets layout.
 */
public final class DialogAvatarPresetsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btnPresetClose;

    @NonNull
    public final AppCompatButton btnPresetReset;

    @NonNull
    public final AppCompatButton btnPresetSave;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final GridView gridPreset;

    /**
     * Private, so the only way to get an instance is through bind, which guarantees that none of
     * the arguments is null.
     */
    private DialogAvatarPresetsBinding(@NonNull LinearLayout rootView,
        @NonNull AppCompatButton btnPresetClose, @NonNull AppCompatButton btnPresetReset,
        @NonNull AppCompatButton btnPresetSave, @NonNull TextView dialogTitle,
        @NonNull GridView gridPreset) {
        this.rootView = rootView;
        this.btnPresetClose = btnPresetClose;
        this.btnPresetReset = btnPresetReset;
        this.btnPresetSave = btnPresetSave;
        this.dialogTitle = dialogTitle;
        this.gridPreset = gridPreset;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAvatarPresetsBinding inflate(@NonNull LayoutInflater inflater) {
        // This delegates with a null parent and no attaching. The root's layout_ attributes are
        // then ignored, because there is no parent to build layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAvatarPresetsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater create matching layout params
        // while still returning the layout root. addView then attaches it only on request, and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_avatar_presets, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAvatarPresetsBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in "id".
        int id;
        // Order matters only for which id is reported. If both btnPresetSave and gridPreset are
        // missing, the message names btnPresetSave, because the block is left at the first
        // failure.
        missingId: {
            id = R.id.btnPresetClose;
            AppCompatButton btnPresetClose = ViewBindings.findChildViewById(rootView, id);
            if (btnPresetClose == null) {
                break missingId;
            }

            id = R.id.btnPresetReset;
            AppCompatButton btnPresetReset = ViewBindings.findChildViewById(rootView, id);
            if (btnPresetReset == null) {
                break missingId;
            }

            id = R.id.btnPresetSave;
            AppCompatButton btnPresetSave = ViewBindings.findChildViewById(rootView, id);
            if (btnPresetSave == null) {
                break missingId;
            }

            id = R.id.dialogTitle;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.gridPreset;
            GridView gridPreset = ViewBindings.findChildViewById(rootView, id);
            if (gridPreset == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after every lookup succeeds. A different root
            // type therefore surfaces as ClassCastException, not as a missing-view message.
            return new DialogAvatarPresetsBinding((LinearLayout) rootView, btnPresetClose,
                btnPresetReset, btnPresetSave, dialogTitle, gridPreset);
        }
        // The id left by the failed lookup is turned into its package:id/name string for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the dialog_canais_jogo layout: a close ImageView, a RecyclerView, three TextViews and the
 * root LinearLayout, which is exposed twice. inflate creates the root and passes it to bind. bind
 * finds each child by id and stops at the first one missing, then throws with that id's resource
 * name. dialogRoot and getRoot refer to the same object, because bind takes dialogRoot from the
 * root instead of searching for it.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

/**
 * ViewBinding class for the dialog_canais_jogo layout.
 */
public final class DialogCanaisJogoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final LinearLayout dialogRoot;

    @NonNull
    public final RecyclerView rvCanaisJogo;

    @NonNull
    public final TextView tvDialogTitle;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvMatchInfo;

    /**
     * Private, reached only from bind, which has already checked every argument for null.
     */
    private DialogCanaisJogoBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
        @NonNull LinearLayout dialogRoot, @NonNull RecyclerView rvCanaisJogo,
        @NonNull TextView tvDialogTitle, @NonNull TextView tvEmpty, @NonNull TextView tvMatchInfo) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.dialogRoot = dialogRoot;
        this.rvCanaisJogo = rvCanaisJogo;
        this.tvDialogTitle = tvDialogTitle;
        this.tvEmpty = tvEmpty;
        this.tvMatchInfo = tvMatchInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCanaisJogoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root's layout_ attributes do not become layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCanaisJogoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is always inflated unattached, so the return value is the layout root.
        // attachToParent set to true then requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.dialog_canais_jogo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCanaisJogoBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in "id".
        int id;
        // Lookups go btnClose, rvCanaisJogo, tvDialogTitle, tvEmpty, tvMatchInfo. For example, a
        // layout lacking tvEmpty exits with id equal to R.id.tvEmpty, and tvMatchInfo is not
        // checked.
        missingId: {
            id = R.id.btnClose;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            // The root itself, cast and not looked up, so it can never be reported as missing and
            // leaves id unchanged. A root that is not a LinearLayout fails right here with
            // ClassCastException, before the remaining lookups run.
            LinearLayout dialogRoot = (LinearLayout) rootView;

            id = R.id.rvCanaisJogo;
            RecyclerView rvCanaisJogo = ViewBindings.findChildViewById(rootView, id);
            if (rvCanaisJogo == null) {
                break missingId;
            }

            id = R.id.tvDialogTitle;
            TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDialogTitle == null) {
                break missingId;
            }

            id = R.id.tvEmpty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tvMatchInfo;
            TextView tvMatchInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvMatchInfo == null) {
                break missingId;
            }

            return new DialogCanaisJogoBinding((LinearLayout) rootView, btnClose, dialogRoot,
                rvCanaisJogo, tvDialogTitle, tvEmpty, tvMatchInfo);
        }
        // The resource name, of the form package:id/entry, tells which required child the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the dialog_channel_selection layout, whose only exposed child is a RecyclerView under a
 * LinearLayout root. inflate builds the root and hands it to bind. bind looks up the RecyclerView
 * by id and either returns the holder or throws with that id's resource name.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

/**
 * ViewBinding class for the dialog_channel_selection layout.
 */
public final class DialogChannelSelectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView dialogRecyclerView;

    /**
     * Private, so instances come only from bind, after the RecyclerView was found.
     */
    private DialogChannelSelectionBinding(@NonNull LinearLayout rootView,
        @NonNull RecyclerView dialogRecyclerView) {
        this.rootView = rootView;
        this.dialogRecyclerView = dialogRecyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChannelSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChannelSelectionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the result is the layout root; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_channel_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChannelSelectionBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in "id".
        int id;
        // With a single lookup, the only failing id is R.id.dialog_recycler_view, so any exception
        // names that view.
        missingId: {
            id = R.id.dialog_recycler_view;
            RecyclerView dialogRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (dialogRecyclerView == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; another root type throws ClassCastException.
            return new DialogChannelSelectionBinding((LinearLayout) rootView, dialogRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

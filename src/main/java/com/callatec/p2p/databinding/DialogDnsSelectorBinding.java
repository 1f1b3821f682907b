/*
 * Binds the dialog_dns_selector layout: two AppCompatButtons, a RadioGroup with four RadioButtons,
 * a title and the root LinearLayout. inflate creates the root and delegates to bind. bind resolves
 * each child by id in field order and throws a NullPointerException naming the first id not found.
 * dnsDialogRoot is taken from the root itself, so it and getRoot always return the same view.
 * Selection state lives in the RadioGroup; this holder only exposes the views.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

/**
 * ViewBinding class for the dialog_dns_selector layout.
 */
public final class DialogDnsSelectorBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the same object as dnsDialogRoot, since bind assigns both from
     * the passed view.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btnAplicar;

    @NonNull
    public final AppCompatButton btnCancelar;

    @NonNull
    public final LinearLayout dnsDialogRoot;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final RadioButton rbCloudflare;

    @NonNull
    public final RadioButton rbGoogle;

    @NonNull
    public final RadioButton rbNone;

    @NonNull
    public final RadioButton rbOpenDns;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so an instance can only come from bind, after all eight looked-up views and the
     * root cast have succeeded.
     */
    private DialogDnsSelectorBinding(@NonNull LinearLayout rootView,
        @NonNull AppCompatButton btnAplicar, @NonNull AppCompatButton btnCancelar,
        @NonNull LinearLayout dnsDialogRoot, @NonNull RadioGroup radioGroup,
        @NonNull RadioButton rbCloudflare, @NonNull RadioButton rbGoogle,
        @NonNull RadioButton rbNone, @NonNull RadioButton rbOpenDns, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnAplicar = btnAplicar;
        this.btnCancelar = btnCancelar;
        this.dnsDialogRoot = dnsDialogRoot;
        this.radioGroup = radioGroup;
        this.rbCloudflare = rbCloudflare;
        this.rbGoogle = rbGoogle;
        this.rbNone = rbNone;
        this.rbOpenDns = rbOpenDns;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDnsSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are dropped because no layout params
        // can be built.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDnsSelectorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so the method returns the layout root and not the
        // parent. When attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.dialog_dns_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDnsSelectorBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in "id".
        int id;
        // The order is btnAplicar, btnCancelar, radioGroup, rbCloudflare, rbGoogle, rbNone,
        // rbOpenDns, tvTitle. For example, if rbNone is absent, the block exits with id equal to
        // R.id.rbNone, and rbOpenDns and tvTitle are never looked up.
        missingId: {
            id = R.id.btnAplicar;
            AppCompatButton btnAplicar = ViewBindings.findChildViewById(rootView, id);
            if (btnAplicar == null) {
                break missingId;
            }

            id = R.id.btnCancelar;
            AppCompatButton btnCancelar = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelar == null) {
                break missingId;
            }

            // The root is cast here, not looked up, so it cannot trigger the missing-view path and
            // leaves id untouched. A non-LinearLayout root throws ClassCastException at this
            // point, before the radio lookups.
            LinearLayout dnsDialogRoot = (LinearLayout) rootView;

            id = R.id.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            // The buttons are searched from the root, not from radioGroup. A button placed
            // anywhere in the layout with this id satisfies the lookup.
            id = R.id.rbCloudflare;
            RadioButton rbCloudflare = ViewBindings.findChildViewById(rootView, id);
            if (rbCloudflare == null) {
                break missingId;
            }

            id = R.id.rbGoogle;
            RadioButton rbGoogle = ViewBindings.findChildViewById(rootView, id);
            if (rbGoogle == null) {
                break missingId;
            }

            id = R.id.rbNone;
            RadioButton rbNone = ViewBindings.findChildViewById(rootView, id);
            if (rbNone == null) {
                break missingId;
            }

            id = R.id.rbOpenDns;
            RadioButton rbOpenDns = ViewBindings.findChildViewById(rootView, id);
            if (rbOpenDns == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogDnsSelectorBinding((LinearLayout) rootView, btnAplicar, btnCancelar,
                dnsDialogRoot, radioGroup, rbCloudflare, rbGoogle, rbNone, rbOpenDns, tvTitle);
        }
        // The resource name, of the form package:id/entry, identifies exactly which required view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

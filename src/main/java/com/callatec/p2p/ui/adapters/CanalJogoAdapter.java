/*
 * Shows a list of channels, each with a name and an optional logo, in a RecyclerView and reports
 * row taps to a callback. onCreateViewHolder inflates item_canal_jogo, VH looks up its logo and
 * name views once, and onBindViewHolder fills them for each position. The adapter keeps the
 * caller's list by reference, so changes to that list show up only when the caller notifies the
 * adapter.
 */
package com.callatec.p2p.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.callatec.p2p.R;

import java.util.List;

public class CanalJogoAdapter extends RecyclerView.Adapter<CanalJogoAdapter.VH> {

    public interface OnCanalClick {
        void onClick(CanalItem item);
    }

    public static class CanalItem {
        public final String nome;
        public final String logoUrl; // pode ser null

        public CanalItem(String nome, String logoUrl) {
            this.nome = nome;
            this.logoUrl = logoUrl;
        }
    }

    private final List<CanalItem> items;
    private final OnCanalClick onClick;

    public CanalJogoAdapter(List<CanalItem> items, OnCanalClick onClick) {
        this.items = items;
        this.onClick = onClick;
    }

    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_canal_jogo, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int position) {
        CanalItem it = items.get(position);
        h.txtNome.setText(it.nome);

        // TextUtils.isEmpty treats null and "" alike, so a missing logoUrl takes the fallback
        // branch.
        if (!TextUtils.isEmpty(it.logoUrl)) {
            Glide.with(h.imgLogo.getContext())
                    .load(it.logoUrl)
                    .placeholder(R.drawable.ic_launcher_foreground)
                    .error(R.drawable.ic_launcher_foreground)
                    .into(h.imgLogo);
        } else {
            // Rows are recycled, so the pending Glide request is cleared first; otherwise an
            // earlier load for another channel could finish later and overwrite this placeholder.
            Glide.with(h.imgLogo.getContext()).clear(h.imgLogo);
            h.imgLogo.setImageResource(R.drawable.ic_launcher_foreground);
        }

        // The listener is replaced on every bind, so the lambda captures the item for this
        // position.
        h.itemView.setOnClickListener(v -> {
            if (onClick != null) onClick.onClick(it);
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    static class VH extends RecyclerView.ViewHolder {
        ImageView imgLogo;
        TextView txtNome;

        VH(@NonNull View itemView) {
            super(itemView);
            imgLogo = itemView.findViewById(R.id.imgLogo);
            txtNome = itemView.findViewById(R.id.txtNome);
        }
    }
}

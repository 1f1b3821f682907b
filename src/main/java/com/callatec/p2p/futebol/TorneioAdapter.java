/*
 * Lists tournaments in a RecyclerView, showing each one's name and a logo loaded with Glide, and
 * reports taps through a Kotlin callback. Each ViewHolder keeps the adapter's list reference and
 * callback, so a tap resolves the tournament at the holder's current binding position. Binding
 * sets both the text and the image every time, because holders are recycled between tournaments.
 */
package com.callatec.p2p.futebol;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.callatec.p2p.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TorneioAdapter extends RecyclerView.Adapter<TorneioAdapter.ViewHolder> {
    private final List<Torneio> torneios;
    private final Function1<Torneio, Unit> onClick;

    public TorneioAdapter(List<Torneio> torneios, Function1<? super Torneio, Unit> onClick) {
        this.torneios = torneios;
        // Unchecked narrowing of the wildcard type; the callback only ever receives elements of
        // torneios.
        this.onClick = (Function1<Torneio, Unit>) onClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_torneio_new, parent, false);
        return new ViewHolder(v, onClick, torneios);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Torneio torneio = torneios.get(position);
        holder.txtNome.setText(torneio.getNome());

        String logoUrl = torneio.getLogoUrl();
        if (!TextUtils.isEmpty(logoUrl)) {
            Glide.with(holder.itemView.getContext())
                    .load(logoUrl)
                    .into(holder.imgLogo);
        } else {
            // Clearing cancels any Glide load still pending for a previous tournament before the
            // drawable is removed, so a recycled row does not show a stale logo.
            Glide.with(holder.itemView.getContext()).clear(holder.imgLogo);
            holder.imgLogo.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, so onBindViewHolder is never called with it.
        return torneios != null ? torneios.size() : 0;
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtNome;
        final ImageView imgLogo;

        ViewHolder(View v, Function1<Torneio, Unit> onClick, List<Torneio> torneios) {
            super(v);
            txtNome = v.findViewById(R.id.txtTorneio);
            imgLogo = v.findViewById(R.id.imgLogoTorneio);

            v.setOnClickListener(view -> {
                // The position is NO_POSITION while the item is being removed, and the size check
                // guards against a list that shrank before the adapter was notified.
                int pos = getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && pos < torneios.size()) {
                    onClick.invoke(torneios.get(pos));
                }
            });
        }
    }
}

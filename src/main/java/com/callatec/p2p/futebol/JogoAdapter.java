/*
 * Binds a list of Jogo to match cards in a RecyclerView and reports taps through a Kotlin
 * callback. The adapter hands its own list reference and callback to each ViewHolder, so a tap
 * looks up the match at the holder's current adapter position, not the match it was bound to. bind
 * fills in the team names, the kickoff time, the logos loaded through Picasso, and a score area
 * whose content depends on the status code. Every visibility and image is set on each bind,
 * because holders are recycled across matches.
 */
package com.callatec.p2p.futebol;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callatec.p2p.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class JogoAdapter extends RecyclerView.Adapter<JogoAdapter.ViewHolder> {
    private final List<Jogo> jogos;
    private final Function1<Jogo, Unit> onClick;

    public JogoAdapter(List<Jogo> jogos, Function1<? super Jogo, Unit> onClick) {
        this.jogos = jogos;
        // Unchecked narrowing of the wildcard type; the callback is only ever invoked with
        // elements taken from jogos.
        this.onClick = (Function1<Jogo, Unit>) onClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jogo_new, parent, false);
        return new ViewHolder(view, onClick, jogos);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // No null check here: when jogos is null, getItemCount returns 0, so this method is not
        // reached.
        Jogo jogo = jogos.get(position);
        holder.bind(jogo);
    }

    @Override
    public int getItemCount() {
        return jogos != null ? jogos.size() : 0;
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtTimeCasa;
        private final TextView txtTimeVisitante;
        private final TextView txtHorario;
        private final ImageView imgTimeCasa;
        private final ImageView imgTimeVisitante;
        private final TextView txtPlacar;
        private final TextView txtFinalizado;

        private final Function1<Jogo, Unit> onClick;
        private final List<Jogo> jogos;
        private final ImageView ivVs;

        ViewHolder(View itemView, Function1<Jogo, Unit> onClick, List<Jogo> jogos) {
            super(itemView);
            this.onClick = onClick;
            this.jogos = jogos;

            txtTimeCasa = itemView.findViewById(R.id.mTvTeam1);
            txtTimeVisitante = itemView.findViewById(R.id.mTvTeam2);
            txtHorario = itemView.findViewById(R.id.mTvMatchTime);
            imgTimeCasa = itemView.findViewById(R.id.mIvTeam1);
            imgTimeVisitante = itemView.findViewById(R.id.mIvTeam2);
            txtPlacar = itemView.findViewById(R.id.mTvTimeOrScore);
            txtFinalizado = itemView.findViewById(R.id.mTvFinished);
            ivVs = itemView.findViewById(R.id.ivVs);

            // getAdapterPosition is NO_POSITION while the item is being removed or laid out, and
            // the size check guards against a tap that arrives after the list has shrunk but
            // before the adapter has been notified.
            View.OnClickListener listener = v -> {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && pos < jogos.size()) {
                    onClick.invoke(jogos.get(pos));
                }
            };

            itemView.setOnClickListener(listener);
        }

        void bind(Jogo jogo) {
            txtTimeCasa.setText(jogo.getCasa());
            txtTimeVisitante.setText(jogo.getVisitante());

            // Converts seconds to milliseconds for Date; for example, 1700000000 becomes
            // 1700000000000.
            long timestampMs = jogo.getTimestamp() * 1000L;
            // Time on the first line and day/month on the second, formatted in the device's
            // default time zone and locale. A new formatter is built on each bind.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm\ndd/MM", Locale.getDefault());
            String dataFormatada = sdf.format(new Date(timestampMs));
            txtHorario.setText(dataFormatada);

            String casaLogo = jogo.getCasaLogoUrl();
            String visitanteLogo = jogo.getVisitanteLogoUrl();

            if (!TextUtils.isEmpty(casaLogo)) {
                Picasso.get().load(casaLogo).into(imgTimeCasa);
            } else {
                // Cancelling matters for recycled holders: without it, a pending load for the
                // previous match could still land in this ImageView after it has been cleared.
                Picasso.get().cancelRequest(imgTimeCasa);
                imgTimeCasa.setImageDrawable(null);
            }

            if (!TextUtils.isEmpty(visitanteLogo)) {
                Picasso.get().load(visitanteLogo).into(imgTimeVisitante);
            } else {
                Picasso.get().cancelRequest(imgTimeVisitante);
                imgTimeVisitante.setImageDrawable(null);
            }

            int status = jogo.getStatusCode();

            // Not started: the score and status line are hidden and the "vs" image shows instead.
            if (status == 0) {
                // Não iniciado: esconde placar e finalizado e mostra "vs"
                txtPlacar.setVisibility(View.GONE);
                txtFinalizado.setVisibility(View.GONE);
                ivVs.setVisibility(View.VISIBLE);
            } else {
                // A null score prints as "-", so home 2 with away unknown reads "2 - -".
                String scoreCasa = jogo.getPlacarCasa() != null ? String.valueOf(jogo.getPlacarCasa()) : "-";
                String scoreVisitante = jogo.getPlacarVisitante() != null ? String.valueOf(jogo.getPlacarVisitante()) : "-";
                txtPlacar.setText(scoreCasa + " - " + scoreVisitante);
                txtPlacar.setVisibility(View.VISIBLE);
                ivVs.setVisibility(View.GONE);

                // 100 uses the localized "finished" string. Other non-zero codes show the status
                // description, or hide the line when that description is null or empty.
                if (status == 100) {
                    txtFinalizado.setVisibility(View.VISIBLE);
                    txtFinalizado.setText(itemView.getContext().getString(R.string.match_finished));
                } else {
                    String statusText = jogo.getStatusDescricao();
                    if (!TextUtils.isEmpty(statusText)) {
                        txtFinalizado.setText(statusText);
                        txtFinalizado.setVisibility(View.VISIBLE);
                    } else {
                        txtFinalizado.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}

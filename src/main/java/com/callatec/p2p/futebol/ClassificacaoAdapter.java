/*
 * Shows a league standings table in a RecyclerView, with one fixed header row followed by one row
 * per StandingRow. Adapter position 0 is always the header and position n maps to list index n -
 * 1, so getItemCount adds one and onBindViewHolder subtracts one. Both holder types inflate the
 * same item_classificacao layout and look up the same eight TextViews, so header labels and data
 * values line up column by column. A null list still produces the header on its own.
 */
package com.callatec.p2p.futebol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callatec.p2p.R;

import java.util.List;

public final class ClassificacaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0, TYPE_ITEM = 1;
    private final List<StandingRow> lista;

    public ClassificacaoAdapter(List<StandingRow> lista) {
        this.lista = lista;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, whatever the list holds, so the header also appears when
        // the list is empty.
        return (position == 0) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_classificacao, parent, false);
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(v);
        } else {
            return new ItemViewHolder(v);
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header: a list of 20 rows gives 21 positions, and a null list
        // gives 1.
        return (lista == null) ? 1 : (lista.size() + 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder h = (HeaderViewHolder) holder;
            // The header labels are fixed text, and every call rewrites all eight columns.
            h.txtPos.setText("   P   ");
            h.txtTime.setText("Time");
            h.txtPts.setText("Pts");
            h.txtPJ.setText("J");
            h.txtV.setText("V");
            h.txtE.setText("E");
            h.txtD.setText("D");
            h.txtSG.setText("SG");

        } else if (holder instanceof ItemViewHolder) {
            // Shifts past the header: position 1 reads index 0, and position 20 reads index 19.
            int idx = position - 1;
            // If the index is out of range, the method returns before any setText, so a recycled
            // holder keeps whatever text it last showed.
            if (lista == null || idx < 0 || idx >= lista.size()) return;

            StandingRow row = lista.get(idx);
            ItemViewHolder i = (ItemViewHolder) holder;
            // Numbers go through String.valueOf because TextView.setText(int) would treat the int
            // as a string resource id.
            i.txtPos.setText(String.valueOf(row.getPosition()));
            i.txtTime.setText(row.getTeamName());
            i.txtPts.setText(String.valueOf(row.getPoints()));
            i.txtPJ.setText(String.valueOf(row.getMatches()));
            i.txtV.setText(String.valueOf(row.getWins()));
            i.txtE.setText(String.valueOf(row.getDraws()));
            i.txtD.setText(String.valueOf(row.getLosses()));
            // The goal difference is already a String, so it is shown exactly as the row stores
            // it.
            i.txtSG.setText(row.getGoalDiff());
        }
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView txtPos, txtTime, txtPts, txtPJ, txtV, txtE, txtD, txtSG;

        public HeaderViewHolder(View v) {
            super(v);
            txtPos = v.findViewById(R.id.txtPos);
            txtTime = v.findViewById(R.id.txtTime);
            txtPts = v.findViewById(R.id.txtPts);
            txtPJ = v.findViewById(R.id.txtPJ);
            txtV = v.findViewById(R.id.txtV);
            txtE = v.findViewById(R.id.txtE);
            txtD = v.findViewById(R.id.txtD);
            txtSG = v.findViewById(R.id.txtSG);
        }
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView txtPos, txtTime, txtPts, txtPJ, txtV, txtE, txtD, txtSG;

        public ItemViewHolder(View v) {
            super(v);
            txtPos = v.findViewById(R.id.txtPos);
            txtTime = v.findViewById(R.id.txtTime);
            txtPts = v.findViewById(R.id.txtPts);
            txtPJ = v.findViewById(R.id.txtPJ);
            txtV = v.findViewById(R.id.txtV);
            txtE = v.findViewById(R.id.txtE);
            txtD = v.findViewById(R.id.txtD);
            txtSG = v.findViewById(R.id.txtSG);
        }
    }
}

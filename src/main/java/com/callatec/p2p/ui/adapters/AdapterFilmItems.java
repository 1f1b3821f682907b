/*
 * Binds film items to grid rows through this BaseAdapter and to a RecyclerView through the nested
 * RecyclerAdapter, both handing the work to bindViews. bindViews puts a star before the title when
 * the item's id, or failing that its link, is in the string set under vod_ids in the favorites
 * preferences. It loads the cover, or /capaoff.png when the link is blank, through UrlRuntime.url
 * and Picasso at the cover size from integer resources. Each adapter keeps its own list, replaced
 * in place by setItems, and an optional click listener that is set or cleared on every bind. Both
 * report stable ids taken from the item id when it has one.
 */
package com.callatec.p2p.ui.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callatec.p2p.GridItem;
import com.callatec.p2p.R;
import com.callatec.p2p.utils.UrlRuntime;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Adapter com variações:
 * - AdapterFilmItems: BaseAdapter tradicional
 * - AdapterFilmItems.RecyclerAdapter: RecyclerView equivalente
 * <p>
 * Ambos mostram estrela de favorito vinda do SharedPreferences "favorites" (chave vod_ids).
 * <p>
 * Opcional: listeners via setOnItemClickListener – se não forem setados,
 * os itens ficam sem clique.
 */
public class AdapterFilmItems extends BaseAdapter {

    private static final String FAV_SP  = "favorites";
    /**
     * The set holds ids as strings, so vodIdOf must produce the same text that was stored.
     */
    private static final String FAV_KEY = "vod_ids";

    private final Context mContext;
    private final ArrayList<GridItem> items;
    private final boolean isChannel;
    /**
     * Set to true by the constructor through setHasStableIdsCompat and returned by hasStableIds,
     * which tells the AdapterView to trust getItemId across data changes.
     */
    private boolean hasStableIdsCompat = false;

    // ---------- Clique opcional ----------
    public interface OnItemClickListener {
        /**
         * Receives the item and its position in the adapter's list.
         */
        void onItemClick(GridItem item, int position);
    }
    private OnItemClickListener clickListener;

    public AdapterFilmItems(Context mContext, ArrayList<GridItem> items, boolean isChannel) {
        this.mContext = mContext;
        // A null list is replaced by a new empty one, so later calls never see null; a given list
        // is shared with the caller.
        this.items = (items != null) ? items : new ArrayList<>();
        this.isChannel = isChannel;
        setHasStableIdsCompat();
    }

    /** Opcional: defina para habilitar o clique nos itens. */
    public AdapterFilmItems setOnItemClickListener(OnItemClickListener l) {
        // Returns this so the call can be chained after the constructor; rows already bound keep
        // their previous listener until rebound, since no notifyDataSetChanged is issued.
        this.clickListener = l;
        return this;
    }

    /** Atualiza dados com segurança. */
    public void setItems(List<GridItem> newItems) {
        // The new items are copied before the clear, so passing the very list this adapter holds
        // keeps its contents.
        List<GridItem> copy = (newItems != null) ? new ArrayList<>(newItems) : null;
        items.clear();
        // A null argument leaves the adapter empty instead of keeping the old items.
        if (copy != null) items.addAll(copy);
        notifyDataSetChanged();
    }

    @Override public int getCount() { return items.size(); }
    @Override public Object getItem(int i) { return items.get(i); }

    @Override
    public long getItemId(int i) {
        // A numeric id is used as is (Integer 42 gives 42), any other id gives its string's
        // hashCode, and a null id or any exception falls back to the position.
        try {
            Object id = items.get(i).getId();
            if (id instanceof Number) return ((Number) id).longValue();
            if (id != null) return id.toString().hashCode();
        } catch (Exception ignore) {}
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        final GridItem item = (GridItem) getItem(i);

        ViewHolder vh;
        View row = view;
        if (row == null) {
            vh = new ViewHolder();
            // Inflates with the adapter's context, so rows take that theme and not the parent's.
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(R.layout.items_films, parent, false);
            vh.name_item  = row.findViewById(R.id.textview_name_film);
            vh.image_item = row.findViewById(R.id.imageview_cape_film);
            row.setTag(vh);
        } else {
            vh = (ViewHolder) row.getTag();
        }

        bindViews(mContext, vh.name_item, vh.image_item, item);

        // sem listener o item fica sem clique
        if (clickListener != null) {
            // The item is looked up at click time from the list and index, not captured at bind
            // time.
            row.setOnClickListener(v -> clickListener.onItemClick(items.get(i), i));
        } else {
            // Clears a listener left on a recycled row; the row must stay unclickable, or it
            // takes the touch that the grid's own item-click listener needs.
            row.setOnClickListener(null);
            row.setClickable(false);
        }

        return row;
    }

    // ===================== HELPERS COMPARTILHADOS =====================

    private static void bindViews(Context ctx, TextView nameView, ImageView imageView, GridItem item) {
        // Nome + ícone de favorito
        if (nameView != null) {
            // A null name becomes empty so the star prefix still applies, e.g. a favorite "Matrix"
            // shows "★ Matrix".
            String title = (item.getName() != null) ? item.getName() : "";
            // The preferences are read on every bind, so a change to the favorites set shows the
            // next time a row is bound.
            boolean fav = isFavorite(ctx, item);
            if (fav) title = "★ " + title;
            nameView.setText(title);
        }

        // Capa
        String coverUrl = item.getCoverLink();
        String finalUrlToLoad;

        // Null, empty and whitespace-only links all get the /capaoff.png path; both branches go
        // through UrlRuntime.url, only the path handed to it differs.
        if (coverUrl == null || coverUrl.trim().isEmpty()) {
            finalUrlToLoad = UrlRuntime.url("/capaoff.png");
        } else {
            finalUrlToLoad = UrlRuntime.url(coverUrl.trim());
        }

        // These integers are used as pixel sizes; resize plus centerCrop fills the box exactly and
        // crops what overflows.
        int targetWidth  = ctx.getResources().getInteger(R.integer.width_cape_films_movies);
        int targetHeight = ctx.getResources().getInteger(R.integer.height_cape_films_movies);
        if (imageView != null) {
            // Picasso's into() on a reused ImageView replaces any request still pending for that
            // view.
            Picasso.get().load(finalUrlToLoad).resize(targetWidth, targetHeight).centerCrop().into(imageView);
        }
    }

    private static boolean isFavorite(Context ctx, GridItem it) {
        String vodId = vodIdOf(it);
        if (vodId == null || vodId.isEmpty()) return false;
        SharedPreferences sp = ctx.getSharedPreferences(FAV_SP, Context.MODE_PRIVATE);
        // A missing key yields the empty default, so nothing is a favorite until the set is saved.
        Set<String> set = sp.getStringSet(FAV_KEY, Collections.emptySet());
        return set != null && set.contains(vodId);
    }

    private static String vodIdOf(GridItem it) {
        try {
            Object id = it.getId();
            // String.valueOf turns an Integer 7 into "7"; any exception while reading the item
            // ends as null, which isFavorite treats as not a favorite.
            if (id != null) return String.valueOf(id);
            String link = it.getLink();
            // The link is trimmed, so it must be stored trimmed in the set to match.
            if (link != null && !link.trim().isEmpty()) return link.trim();
        } catch (Exception ignore) {}
        return null;
    }

    private static class ViewHolder {
        TextView name_item;
        ImageView image_item;
    }

    private void setHasStableIdsCompat() { hasStableIdsCompat = true; }
    @Override public boolean hasStableIds() { return hasStableIdsCompat; }

    // ===================== RecyclerView Adapter =====================

    public static class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.VH> {

        private final Context ctx;
        private final ArrayList<GridItem> data;
        private final boolean isChannel;

        // opcional
        private OnItemClickListener clickListener;
        /**
         * Mirrors the flag passed to setHasStableIds so hasStableIdsCompat can report it.
         */
        private boolean hasStableIdsCompat = true;

        public RecyclerAdapter(Context ctx, ArrayList<GridItem> items, boolean isChannel) {
            this.ctx = ctx;
            this.data = (items != null) ? items : new ArrayList<>();
            this.isChannel = isChannel;
            // RecyclerView throws if stable ids change while observers are registered, so the flag
            // is set here before any view attaches.
            setHasStableIds(true);
        }

        /** Defina se quiser clique; se não definir, os itens ficam sem clique. */
        public RecyclerAdapter setOnItemClickListener(OnItemClickListener l) {
            this.clickListener = l;
            return this;
        }

        /** Atualiza dados com segurança. */
        public void setItems(List<GridItem> newItems) {
            // Copying before the clear keeps the data when the list already held here is passed
            // in; null leaves it empty.
            List<GridItem> copy = (newItems != null) ? new ArrayList<>(newItems) : null;
            data.clear();
            if (copy != null) data.addAll(copy);
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent's context keeps the RecyclerView's theme.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.items_films, parent, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            final GridItem it = data.get(position);
            bindViews(ctx, holder.name, holder.image, it);

            if (clickListener != null) {
                // The listener hands over the item and position captured at this bind; null clears
                // a listener left on a recycled holder.
                holder.itemView.setOnClickListener(v -> clickListener.onItemClick(it, position));
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() { return data.size(); }

        @Override
        public long getItemId(int position) {
            try {
                Object id = data.get(position).getId();
                if (id instanceof Number) return ((Number) id).longValue();
                if (id != null) return id.toString().hashCode();
            } catch (Exception ignore) {}
            return position;
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            // The superclass call is what RecyclerView checks; the field only records the value.
            super.setHasStableIds(hasStableIds);
            this.hasStableIdsCompat = hasStableIds;
        }

        public boolean hasStableIdsCompat() { return hasStableIdsCompat; }

        static class VH extends RecyclerView.ViewHolder {
            TextView name;
            ImageView image;

            VH(View itemView) {
                super(itemView);
                // Views are looked up once per holder and reused on every bind.
                name  = itemView.findViewById(R.id.textview_name_film);
                image = itemView.findViewById(R.id.imageview_cape_film);
            }
        }
    }
}

/*
 * Supplies series rows for a BaseAdapter-driven grid using the films row layout. getView reuses
 * rows through a tag-held ViewHolder, sets the series name and loads the cover with Glide at the
 * cover size from integer resources. A null or empty link is sent to /capaoff.png instead, and
 * both paths go through UrlRuntime.url. The bound item is also stored on the row under a keyed tag
 * so code holding only the row view can get it back.
 */
package com.callatec.p2p.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.callatec.p2p.GridItem;
import com.callatec.p2p.R;
import com.callatec.p2p.utils.UrlRuntime;

import java.util.ArrayList;

public class AdapterSerieItems extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<GridItem> items;

    public AdapterSerieItems(Context mContext, ArrayList<GridItem> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override public int getCount() { return items.size(); }
    @Override public Object getItem(int i) { return items.get(i); }
    @Override public long getItemId(int i) { return 0; }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GridItem item = (GridItem) getItem(i);
        ViewHolder viewHolder;
        View res;

        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflates with the adapter's context, so rows take its theme rather than the
            // parent's.
            LayoutInflater inflater = LayoutInflater.from(mContext);
            res = inflater.inflate(R.layout.items_films, viewGroup, false);

            viewHolder.name_item = res.findViewById(R.id.textview_name_film);
            viewHolder.image_item = res.findViewById(R.id.imageview_cape_film);
            res.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            res = view;
        }

        viewHolder.name_item.setText(item.getName());

        // Carrega a imagem da série com Glide
        String coverUrl = item.getCoverLink();
        String finalUrlToLoad;

        // The link is not trimmed, so a whitespace-only link goes to UrlRuntime.url as it is.
        if (coverUrl == null || coverUrl.isEmpty()) {
            finalUrlToLoad = UrlRuntime.url("/capaoff.png");
        } else {
            finalUrlToLoad = UrlRuntime.url(coverUrl);
        }

        Log.d("AdapterSerieItems", "Carregando capa da série: " + finalUrlToLoad);
        int targetWidth = mContext.getResources().getInteger(R.integer.width_cape_films_movies);
        int targetHeight = mContext.getResources().getInteger(R.integer.height_cape_films_movies);

        // Glide.with(mContext) ties the request to that context's lifecycle, and a new into() on a
        // recycled view replaces its earlier request; the placeholder shows while loading and on
        // failure, and DiskCacheStrategy.ALL caches both the source and the resized image.
        Glide.with(mContext)
                .load(finalUrlToLoad)
                .placeholder(R.drawable.backdrop_placeholder)
                .error(R.drawable.backdrop_placeholder)
                .override(targetWidth, targetHeight)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.image_item);

        // The keyed tag uses an id resource, so it sits beside the plain tag that holds the
        // ViewHolder instead of replacing it.
        res.setTag(R.id.imageview_cape_film, item);

        return res;
    }

    private static class ViewHolder {
        TextView name_item;
        ImageView image_item;
    }
}

/*
 * Supplies channel rows for an AdapterView-backed list or grid, each showing an item's name and,
 * when the layout has an image view, a cover or the launcher icon. getView reuses rows through a
 * ViewHolder kept in the row's tag and writes the name. It then passes the cover link through
 * normalizeCover and the placeholder and format checks. A rejected or empty cover cancels any
 * pending Picasso load and shows the launcher icon; otherwise loadDirect loads it at the size from
 * resolveImageTargetSize. setSelectedPosition stores the one index that getView turns into the
 * activated and selected states of the matching row.
 */
package com.callatec.p2p.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

import com.callatec.p2p.GridItem;
import com.callatec.p2p.R;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class AdapterCanais extends BaseAdapter {

    private static final String TAG = "AdapterCanais";

    private final Context mContext;
    private final ArrayList<GridItem> items;
    private final int layoutResId;
    /**
     * -1 matches no adapter position, so no row is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;

    /**
     * The list is kept by reference, so the caller's later changes show once notifyDataSetChanged
     * runs.
     */
    public AdapterCanais(Context mContext, ArrayList<GridItem> items, int layoutResId) {
        this.mContext = mContext;
        this.items = items;
        this.layoutResId = layoutResId;
    }

    public AdapterCanais(Context mContext, ArrayList<GridItem> items) {
        this(mContext, items, R.layout.item_channels);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // With a null list this returns null, and getView then shows a blank name and the app
        // icon.
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id belongs to a slot and not to an item.
        return i;
    }

    /** Define a posição selecionada e força refresh visual. */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        // Rebinding every visible row is what removes the highlight from the row that was selected
        // before.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GridItem item = (GridItem) getItem(i);
        ViewHolder holder;

        if (view == null) {
            // Inflating with the parent's context keeps the parent's theme; mContext is used only
            // when there is no parent.
            LayoutInflater li = LayoutInflater.from((viewGroup != null) ? viewGroup.getContext() : mContext);
            view = li.inflate(layoutResId, viewGroup, false);

            holder = new ViewHolder();
            holder.name_item = view.findViewById(R.id.textview_name);
            holder.image_item = view.findViewById(R.id.image_channel); // pode ser null
            view.setTag(holder);
        } else {
            // A recycled row carries the holder set in the inflate branch, so every row handed
            // back must come from this adapter.
            holder = (ViewHolder) view.getTag();
        }

        // Nome do item
        if (item != null) {
            try {
                // The name is encoded as UTF-8 and decoded with the platform default charset; the
                // catch exists because getBytes(String) declares UnsupportedEncodingException, and
                // it falls back to the plain name.
                holder.name_item.setText(new String(item.getName().getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                holder.name_item.setText(item.getName());
            }
        } else {
            // Recycled rows keep their old text, so a null item clears it.
            holder.name_item.setText("");
        }

        // Thumb/ícone
        if (holder.image_item != null) {
            holder.image_item.setVisibility(View.VISIBLE);

            // Remove tint
            try { ImageViewCompat.setImageTintList(holder.image_item, null); } catch (Throwable ignore) {}
            // Each tint reset is guarded on its own, so one failing call does not skip the ones
            // after it, and the icon or cover is drawn in its own colours.
            try { holder.image_item.setImageTintList(null); } catch (Throwable ignore) {}
            try { holder.image_item.clearColorFilter(); } catch (Throwable ignore) {}
            try { ViewCompat.setBackgroundTintList(holder.image_item, null); } catch (Throwable ignore) {}

            // REGRA: sem cover → ícone do app
            holder.image_item.setAdjustViewBounds(false);
            // With bounds adjustment off the view keeps its layout size, and FIT_CENTER scales the
            // whole image inside it with its aspect ratio kept.
            holder.image_item.setScaleType(ImageView.ScaleType.FIT_CENTER);

            String rawCover = (item != null) ? item.getCoverLink() : null;
            String cover   = normalizeCover(rawCover);

            // A cover is loaded only when it is non-empty, is not a logo or .svg path and does not
            // end in .avif, .heif or .heic; for example ".../logo.png" fails here and the row
            // shows the app icon.
            boolean tag = !TextUtils.isEmpty(cover) && !isLogoPlaceholder(cover) && !isUnsupportedImageFormat(cover);
            if (!tag) {
                // A recycled row may still have a request running for its previous item, which
                // would overwrite the icon when it finished.
                Picasso.get().cancelRequest(holder.image_item);
                // The system drawable is used only when setting the launcher icon throws.
                if (!setAppIcon(holder.image_item)) {
                    holder.image_item.setImageResource(android.R.drawable.ic_menu_report_image);
                }
                Log.d(TAG, "Usando ícone do app para: " + (item != null ? item.getName() : "?") +
                        " (cover='" + cover + "')");
            } else {
                // tenta Picasso; em caso de erro cai para o ícone do app
                int target = resolveImageTargetSize(holder.image_item);
                loadDirect(holder.image_item, cover, target);
            }
        }

        // marca o item selecionado
        final boolean selected = (i == selectedPosition);
        // Both states are set for every row, so selectors keyed on either one highlight the row
        // and recycled rows lose a stale highlight.
        view.setActivated(selected);
        view.setSelected(selected);
        return view;
    }

    // ============================================================

    private String normalizeCover(String rawCover) {
        // Empty input and the literal text "null" in any letter case both mean no cover.
        if (TextUtils.isEmpty(rawCover)) return null;
        String c = rawCover.trim();
        if ("null".equalsIgnoreCase(c)) return null;

        // protocol-relative
        if (c.startsWith("//")) c = "https:" + c;

        // espaços
        c = c.replace(" ", "%20");

        try {
            Uri u = Uri.parse(c);
            String scheme   = u.getScheme();
            String host     = u.getHost();
            int    port     = u.getPort();
            String path     = u.getEncodedPath();
            String query    = u.getEncodedQuery();

            if (!TextUtils.isEmpty(host) && host.startsWith("www.")) {
                String cleanHost = host.substring(4);
                Uri.Builder b = new Uri.Builder()
                        .scheme(!TextUtils.isEmpty(scheme) ? scheme : "https")
                        .encodedAuthority(cleanHost + (port != -1 ? (":" + port) : ""))
                        .encodedPath(path);
                if (!TextUtils.isEmpty(query)) b.encodedQuery(query);
                c = b.build().toString();
            }
        } catch (Throwable ignore) { /* mantém c */ }

        return c;
    }

    /** Evita carregar logo.* placeholders (considerar inválidos) */
    private boolean isLogoPlaceholder(String url) {
        if (TextUtils.isEmpty(url)) return true;
        // Lowercasing lets "LOGO.PNG" match the same rules as "logo.png".
        String u = url.trim().toLowerCase();
        if (u.equals("logo") || u.equals("logo.png") || u.equals("logo.jpg")) return true;
        if (u.endsWith("/logo") || u.endsWith("/logo.png") || u.endsWith("/logo.jpg")) return true;
        if (u.contains("/logo/")) return true; // caminhos genéricos de placeholder
        if (u.endsWith(".svg")) return true;
        return false;
    }

    /** Evita carregar formatos de imagem não suportados */
    private boolean isUnsupportedImageFormat(String url) {
        if (TextUtils.isEmpty(url)) return true;
        String u = url.toLowerCase().trim();
        return u.endsWith(".avif") || u.endsWith(".heif") || u.endsWith(".heic");
    }

    /**
     * Returns false instead of throwing, so callers can fall back to the system drawable.
     */
    private boolean setAppIcon(ImageView iv) {
        try {
            iv.setImageResource(R.mipmap.ic_launcher);
            return true;
        } catch (Throwable t) {
            Log.w(TAG, "Falha ao setar ic_launcher, usando fallback Android: " + t.getMessage());
            return false;
        }
    }

    // ===== Carregamento direto via Picasso =====
    private void loadDirect(ImageView iv, String url, int target) {
        // The image is fitted inside a target-by-target square and never enlarged, and the
        // launcher icon shows while loading and on load errors; the catch covers exceptions thrown
        // while the request is built or started.
        try {
            Picasso.get()
                    .load(url)
                    .resize(target, target)
                    .centerInside()
                    .onlyScaleDown()
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(iv);
        } catch (Exception ex) {
            Log.e(TAG, "Erro ao carregar cover direto: " + url, ex);
            if (!setAppIcon(iv)) iv.setImageResource(android.R.drawable.ic_menu_report_image);
        }
    }

    private int resolveImageTargetSize(ImageView iv) {
        int w = 0, h = 0;
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        if (lp != null) { w = lp.width; h = lp.height; }

        // MATCH_PARENT and WRAP_CONTENT are negative, so any size that is not a fixed pixel value
        // uses the fallback; without the _20sdp resource 20 dp is converted by density, e.g. 2.0
        // gives (int)(40 + 0.5) = 40 px.
        if (w <= 0 || h <= 0 || w == ViewGroup.LayoutParams.MATCH_PARENT || w == ViewGroup.LayoutParams.WRAP_CONTENT) {
            try {
                return iv.getResources().getDimensionPixelSize(R.dimen._20sdp);
            } catch (Exception e) {
                float dp = 20f;
                return (int) (dp * iv.getResources().getDisplayMetrics().density + 0.5f);
            }
        }
        // The smaller side keeps the square request inside both dimensions, e.g. fixed 120 x 80 px
        // params give 80.
        return Math.min(w, h);
    }

    // ============================================================

    private static class ViewHolder {
        /**
         * Null when the inflated layout has no image_channel view, which skips the whole image
         * section of getView.
         */
        ImageView image_item;
        TextView  name_item;
    }
}

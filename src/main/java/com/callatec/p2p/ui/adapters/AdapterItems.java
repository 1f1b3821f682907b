/*
 * Supplies rows for a category or channel grid backed by an AdapterView, choosing item_channels or
 * item_category from the channel flag unless a layout is given. getView reuses rows through a
 * tag-held ViewHolder and always sets the name. Only in channel mode does it show the image: it
 * clears tints, loads the cover with Picasso at 45 px, then sizes the image view as a square that
 * fits five columns and loads the cover again at that size. In category mode the image view, when
 * present, is hidden. setSelectedPosition keeps one selected index that getView maps onto the
 * row's activated and selected states.
 */
package com.callatec.p2p.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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

public class AdapterItems extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<GridItem> items;
    /**
     * Boxed, and unboxed when getView tests it.
     */
    private final Boolean isChannel;
    private final int layoutResId;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    // ===== Config de grade =====
    private static final int GRID_COLUMNS = 5;     // 5 por linha SEMPRE
    /**
     * Spacing is in dp and only falls between columns, so five columns have four gaps.
     */
    private static final int GRID_SPACING_DP = 4;  // espaçamento horizontal entre colunas

    public AdapterItems(Context mContext, ArrayList<GridItem> items, boolean isChannel, int layoutResId) {
        this.mContext = mContext;
        this.items = items;
        this.isChannel = isChannel;
        this.layoutResId = layoutResId;
    }

    public AdapterItems(Context mContext, ArrayList<GridItem> items, boolean isChannel) {
        // Channel mode takes the channel row layout, anything else the category row.
        this(mContext, items, isChannel, isChannel ? R.layout.item_channels : R.layout.item_category);
    }

    public AdapterItems(Context mContext, ArrayList<GridItem> items) {
        // Defaults to category mode, where images are hidden.
        this(mContext, items, false, R.layout.item_category);
    }

    @Override public int getCount() { return items.size(); }
    @Override public Object getItem(int i) { return items.get(i); }
    /**
     * Positions double as ids, so ids follow slots and not items.
     */
    @Override public long getItemId(int i) { return i; }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinding visible rows clears the highlight left on the previous row.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() { return selectedPosition; }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GridItem item = (GridItem) getItem(i);
        ViewHolder viewHolder;
        View res;

        if (view == null) {
            viewHolder = new ViewHolder();
            // The parent's context keeps its theme; mContext is used only without a parent.
            LayoutInflater inflater = LayoutInflater.from(viewGroup != null ? viewGroup.getContext() : mContext);
            res = inflater.inflate(layoutResId, viewGroup, false);

            viewHolder.name_item = res.findViewById(R.id.textview_name);
            viewHolder.image_item = res.findViewById(R.id.image_channel); // pode ser null
            res.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            res = view;
        }

        // Nome
        try {
            // Encodes as UTF-8 and decodes with the default charset; the catch exists for the
            // checked exception of getBytes(String) and shows the plain name.
            viewHolder.name_item.setText(new String(item.getName().getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            viewHolder.name_item.setText(item.getName());
        }

        if (isChannel) {
            if (viewHolder.image_item != null) {
                // The same holder code serves both modes, so visibility is set again on every
                // bind.
                viewHolder.image_item.setVisibility(View.VISIBLE);

                // Remove tint
                try { ImageViewCompat.setImageTintList(viewHolder.image_item, null); } catch (Throwable ignore) {}
                try { viewHolder.image_item.setImageTintList(null); } catch (Throwable ignore) {}
                try { viewHolder.image_item.clearColorFilter(); } catch (Throwable ignore) {}
                // Each reset is guarded separately, so one failure does not skip the rest.
                try { ViewCompat.setBackgroundTintList(viewHolder.image_item, null); } catch (Throwable ignore) {}

                // ---- IMAGEM ----
                viewHolder.image_item.setScaleType(ImageView.ScaleType.FIT_CENTER);
                int pad = dpToPx(2);
                // 2 dp on each side, e.g. 4 px at density 2.0.
                viewHolder.image_item.setPadding(pad, pad, pad, pad);

                String cover = item.getCoverLink();
                if (!TextUtils.isEmpty(cover)) cover = cover.trim();
                // Protocol-relative links get https so Picasso has a full URL.
                if (!TextUtils.isEmpty(cover) && cover.startsWith("//")) cover = "https:" + cover;

                // Cancelling stops a request left from the row's previous item from overwriting
                // the cleared image.
                if (TextUtils.isEmpty(cover) || "null".equalsIgnoreCase(cover)) {
                    Picasso.get().cancelRequest(viewHolder.image_item);
                    viewHolder.image_item.setImageResource(android.R.color.transparent);
                } else {
                    try {
                        // Transparent placeholder and error drawables leave the square empty while
                        // loading or on failure instead of showing an icon.
                        Picasso.get()
                                .load(cover)
                                .resize(45, 45)
                                .centerInside()
                                .onlyScaleDown()
                                .placeholder(android.R.color.transparent)
                                .error(android.R.color.transparent)
                                .into(viewHolder.image_item);
                    } catch (Exception e) {
                        viewHolder.image_item.setImageResource(android.R.color.transparent);
                    }
                }

                // FORÇA 5 COLUNAS SEMPRE: calcula o quadrado com base no parent
                int sizePx = computeSquareSizeForFiveColumns(viewGroup);
                if (sizePx > 0) {
                    ViewGroup.LayoutParams lp = viewHolder.image_item.getLayoutParams();
                    if (lp != null) {
                        lp.width = sizePx;
                        lp.height = sizePx;
                        // Setting the params back asks for a new layout with the square size.
                        viewHolder.image_item.setLayoutParams(lp);
                    }
                    // Recarrega centerInside para ficar nítido no novo tamanho
                    if (!TextUtils.isEmpty(cover) && !"null".equalsIgnoreCase(cover)) {
                        try {
                            // Picasso replaces the 45 px request into this view with this one, so
                            // only the square-sized load completes.
                            Picasso.get()
                                    .load(cover)
                                    .resize(sizePx, sizePx)
                                    .centerInside()
                                    .onlyScaleDown()
                                    .placeholder(android.R.color.transparent)
                                    .error(android.R.color.transparent)
                                    .into(viewHolder.image_item);
                        } catch (Exception e) {
                            viewHolder.image_item.setImageResource(android.R.color.transparent);
                        }
                    } else {
                        viewHolder.image_item.setImageResource(android.R.color.transparent);
                    }
                }
            }
        } else {
            if (viewHolder.image_item != null) {
                viewHolder.image_item.setVisibility(View.GONE);
            }
        }

        // Seleção
        boolean selected = (i == selectedPosition);
        // Both states are set on every row, so selectors keyed on either work and recycled rows
        // lose old highlights.
        res.setActivated(selected);
        res.setSelected(selected);

        return res;
    }

    /**
     * Calcula o tamanho do quadrado (em px) para caber exatamente 5 colunas
     * no GridView/RecyclerView, considerando o padding do pai e espaçamentos.
     *
     * width = floor( (parentWidth - paddings - totalSpacing) / 5 )
     * totalSpacing = spacing * (5 - 1) = spacing * 4
     */
    private int computeSquareSizeForFiveColumns(ViewGroup parent) {
        if (parent == null) {
            // Without a parent there is no width to divide, so a fixed 60 dp square is used.
            return dpToPx(60); // fallback razoável
        }
        int parentWidth = parent.getWidth();
        if (parentWidth <= 0) {
            // ainda não mediu; usa displayMetrics como fallback
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // An unmeasured parent reports 0, so the full screen width stands in on the first
            // layout pass.
            parentWidth = dm.widthPixels;
        }
        int spacingPx = dpToPx(GRID_SPACING_DP);
        int totalSpacing = spacingPx * (GRID_COLUMNS - 1);
        int parentPadding = parent.getPaddingLeft() + parent.getPaddingRight();
        // For example, width 1080 px at density 2.0 with 16 px padding on each side: 1080 - 4*8 -
        // 32 = 1016 available.
        int available = parentWidth - totalSpacing - parentPadding;

        if (available <= 0) {
            return dpToPx(60);
        }
        // usa divisão inteira para evitar 5*size > available por arredondamento
        int size = available / GRID_COLUMNS;
        // Integer division keeps five squares within the space, e.g. 1016 / 5 = 203, and the 45 dp
        // floor (90 px here) only applies on narrow parents.
        return Math.max(size, dpToPx(45)); // segurança: não deixa ficar minúsculo
    }

    private int dpToPx(int dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. 2 dp at density 1.5 gives (int) 3.5 = 3.
        return (int) (dp * density + 0.5f);
    }

    private static class ViewHolder {
        TextView name_item;
        ImageView image_item;
    }
}

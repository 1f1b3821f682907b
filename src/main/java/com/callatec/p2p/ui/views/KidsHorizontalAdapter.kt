/*
 * Adapter that shows `GridItem`s as focusable cards with a title and a cover, and reports focus
 * and click on a card to the caller's callbacks. It edits the caller's mutable list in place:
 * `submitAll` replaces its contents with at most ten items and redraws everything.
 */
package com.callatec.p2p.ui.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callatec.p2p.GridItem
import com.callatec.p2p.R
import com.callatec.p2p.utils.UrlRuntime
import com.squareup.picasso.Picasso

/**
 * `items` is the caller's list, so `submitAll` also changes what the caller holds.
 */
class KidsHorizontalAdapter(
    private val ctx: Context,
    private val items: MutableList<GridItem>,
    private val onItemFocused: (GridItem) -> Unit,
    private val onItemClicked: (GridItem) -> Unit
) : RecyclerView.Adapter<KidsHorizontalAdapter.VH>() {

    inner class VH(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.textview_name_film)
        val image: ImageView = v.findViewById(R.id.imageview_cape_film)
        /**
         * The card root must take focus and clicks itself for the listeners set in
         * `onBindViewHolder` to fire.
         */
        init {
            v.isFocusable = true
            v.isClickable = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(ctx).inflate(R.layout.items_films, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        // A null name shows as empty text, so a recycled card does not keep an old title.
        holder.title.text = item.name ?: ""

        val finalUrlToLoad = UrlRuntime.image(item.coverLink)

        val (w, h) = Pair(
            ctx.resources.getInteger(R.integer.width_cape_films_movies),
            ctx.resources.getInteger(R.integer.height_cape_films_movies)
        )
        Picasso.get()
            .load(finalUrlToLoad)
            .resize(w, h)
            .centerCrop()
            .into(holder.image)

        // The listeners are set again on every bind so a recycled holder reports its current item;
        // `isSelected` follows focus so selector drawables can react.
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            v.isSelected = hasFocus
            if (hasFocus) onItemFocused(item)
        }
        holder.itemView.setOnClickListener { onItemClicked(item) }
    }

    override fun getItemCount() = items.size
    fun submitAll(newItems: List<GridItem>) {
        items.clear()
        // Keeps only the first ten items; for example, 25 items leave positions 0 through 9, and 4
        // items stay 4.
        items.addAll(newItems.take(10))
        notifyDataSetChanged()
    }
}

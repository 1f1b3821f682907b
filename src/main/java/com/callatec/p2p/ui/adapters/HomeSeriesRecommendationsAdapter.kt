/*
 * Shows a ranked row of series cards, each with a cover, a rank number image and a name that
 * appears only while the card is highlighted. submit swaps in a whole new list, and bind resets
 * each reused card to its saved base elevation and scale. setFocused raises, enlarges and reveals
 * the name on focus or tap, then restores the base values when the card is no longer highlighted.
 * Focus gains and clicks on both the outer view and the inner card call onItemSelected, and
 * tappedHolder, shared by every holder, lets a tap clear the card tapped before it.
 */
package com.callatec.p2p.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.callatec.p2p.R
import com.callatec.p2p.ui.views.SeriesItem
import com.callatec.p2p.utils.UrlRuntime
import com.squareup.picasso.Picasso

class HomeSeriesRecommendationsAdapter(
    private val onItemSelected: (SeriesItem) -> Unit
) : RecyclerView.Adapter<HomeSeriesRecommendationsAdapter.VH>() {

    /**
     * The adapter's own list; only submit changes it, copying the entries of the passed list in.
     */
    private val items = ArrayList<SeriesItem>()

    // Card last enlarged by a touch click, so its look can be cleared when another card is tapped.
    private var tappedHolder: VH? = null

    init {
        // Stable ids let RecyclerView match holders to items across notifyDataSetChanged, using
        // getItemId below.
        setHasStableIds(true)
    }

    fun submit(list: List<SeriesItem>) {
        items.clear()
        items.addAll(list)
        // A full refresh rebinds every visible card, so each one goes through bind's reset again.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
    override fun getItemId(position: Int): Long = items[position].id.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.movie_itemlist_recommendations, parent, false)
        // The outer view also takes focus in touch mode, so its focus listener can fire on taps as
        // well as on key navigation.
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        v.isClickable = true
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.bind(item, position)

        // Listeners are set again on every bind so they capture the item now at this position, not
        // the one a reused holder showed before.
        holder.itemView.setOnClickListener {
            holder.setFocused(true)
            onItemSelected.invoke(item)
        }

        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            holder.setFocused(hasFocus)
            // Only gaining focus selects the item; losing focus just restores the look.
            if (hasFocus) onItemSelected.invoke(item)
        }
    }

    /**
     * An inner class, so its click listener can read and write the adapter's tappedHolder.
     */
    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val realItem: View = itemView.findViewById(R.id.realItem)
        private val cover: ImageView = itemView.findViewById(R.id.movieCover)
        private val nameView: View = itemView.findViewById(R.id.movieNameView)
        private val name: TextView = itemView.findViewById(R.id.movieName)
        private val grade: TextView = itemView.findViewById(R.id.movieGrade)

        private val number: ImageView = itemView.findViewById(R.id.recommendationNumber)

        private var defaultItemZ = 0f
        private var defaultRealZ = 0f
        private var defaultCoverZ = 0f
        private var defaultNumberZ = 0f
        /**
         * This is set on the first bind, so the base values are captured once per holder, before
         * setFocused has ever raised them.
         */
        private var defaultZSaved = false

        fun bind(item: SeriesItem, position: Int) {
            // guarda Z base (se já setado no XML nunca vai ser 0)
            if (!defaultZSaved) {
                defaultItemZ = itemView.translationZ
                defaultRealZ = realItem.translationZ
                defaultCoverZ = cover.translationZ
                defaultNumberZ = number.translationZ
                defaultZSaved = true
            }

            // Rank is 1-based: position 0 shows number_1 and position 9 shows number_10.
            val rank = position + 1

            name.text = item.name
            grade.text = "\u2605 10"

            // NÚMERO: carrega drawable
            setNumberByRank(number, rank)

            number.apply {
                visibility = View.VISIBLE
                alpha = 0.8f
                isFocusable = false
                isClickable = false

                // não depende do Z alto
                translationZ = 0f
            }

            // COVER: reseta centralizado
            val url = UrlRuntime.image(item.icon)
            // fit() waits for the cover's measured size before loading; the placeholder shows
            // during the load and also on failure.
            Picasso.get()
                .load(url)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.cover_placeholder)
                .error(R.drawable.cover_placeholder)
                .into(cover)

            // hide name
            nameView.visibility = View.GONE

            // reset estado visual
            realItem.isSelected = false
            // A reused holder may still carry the raised elevation and the 1.06 scale from a card
            // focused before it was recycled, so the base values are restored here.
            itemView.translationZ = defaultItemZ
            realItem.translationZ = defaultRealZ
            cover.translationZ = defaultCoverZ
            number.translationZ = defaultNumberZ

            realItem.scaleX = 1f
            realItem.scaleY = 1f

            // The inner card takes key focus but not touch focus, so a tap reaches its click
            // listener instead of only moving focus.
            realItem.isFocusable = true
            realItem.isFocusableInTouchMode = false
            realItem.isClickable = true

            realItem.setOnClickListener {
                // Only one tapped card stays enlarged: the one tapped before is lowered first,
                // unless it is this same holder.
                if (tappedHolder !== this) tappedHolder?.setFocused(false)
                tappedHolder = this
                setFocused(true)
                onItemSelected(item)
            }

            realItem.setOnFocusChangeListener { _, hasFocus ->
                setFocused(hasFocus)
                if (hasFocus) onItemSelected(item)
            }
        }

        /**
         * This drives the highlighted look for both focus and taps, with a 120 ms scale animation
         * in each direction.
         */
        fun setFocused(focused: Boolean) {
            nameView.visibility = if (focused) View.VISIBLE else View.GONE
            realItem.isSelected = focused

            if (focused) {
                // bringToFront on both views reorders drawing in their parents, so the enlarged
                // card draws over its neighbours.
                realItem.bringToFront()
                itemView.bringToFront()

                // At density 2.0, 18 dp gives 36 px on the item view and 20 dp gives 40 px on the
                // card, which keeps the card above its own container.
                itemView.translationZ = dp(18f)
                realItem.translationZ = dp(20f)

                // número NÃO sobe
                number.translationZ = 0f

                realItem.animate().scaleX(1.06f).scaleY(1.06f).setDuration(120).start()
            } else {
                itemView.translationZ = defaultItemZ
                realItem.translationZ = defaultRealZ
                cover.translationZ = defaultCoverZ
                number.translationZ = defaultNumberZ

                realItem.animate().scaleX(1f).scaleY(1f).setDuration(120).start()
            }
        }

        private fun setNumberByRank(iv: ImageView, rankIn: Int) {
            // Ranks past ten are capped: position 14 gives rank 15, which loads number_10.
            val rank = rankIn.coerceIn(1, 10)
            val ctx = iv.context
            val name = "number_$rank" // number_1... number_10
            // getIdentifier returns 0 when no drawable has that name, which leads to the fallback
            // below.
            val resId = ctx.resources.getIdentifier(name, "drawable", ctx.packageName)

            if (resId != 0) {
                iv.setImageResource(resId)
            } else {
                // fallback: usa 10 se não achar
                iv.setImageResource(R.drawable.number_10)
            }
        }

        /**
         * Converts dp to pixels using the screen density.
         */
        private fun dp(v: Float): Float {
            val dm = itemView.resources.displayMetrics
            return v * dm.density
        }
    }
}

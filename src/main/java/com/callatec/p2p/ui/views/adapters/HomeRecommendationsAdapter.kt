/*
 * Shows a ranked row of VOD cards in a RecyclerView. submit replaces the whole list, and each bind
 * fills a card with its name, a rank image and a cover that Picasso loads from UrlRuntime.image. A
 * touch click and a focus gain both go through VH.setFocused, which enlarges the card, raises its
 * z and shows its name panel, and both report the item to onItemSelected. tappedHolder is the one
 * piece of shared state: it remembers the last tapped card, so that card can be shrunk back when a
 * different card is tapped.
 */
package com.callatec.p2p.ui.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.callatec.p2p.R
import com.callatec.p2p.ui.views.TelaHome.VodItem
import com.callatec.p2p.utils.UrlRuntime
import com.squareup.picasso.Picasso

/**
 * onItemSelected fires on every tap and on every focus gain, so it can be called again for an item
 * that is already selected.
 */
class HomeRecommendationsAdapter(
    private val onItemSelected: (VodItem) -> Unit
) : RecyclerView.Adapter<HomeRecommendationsAdapter.VH>() {

    // ---- Data ----
    private val items = ArrayList<VodItem>()

    // Card last enlarged by a touch click, so its look can be cleared when another card is tapped.
    private var tappedHolder: VH? = null

    init {
        // Stable ids come from getItemId, which lets RecyclerView match views to items across
        // notifyDataSetChanged instead of treating every row as new.
        setHasStableIds(true)
    }

    /**
     * The entries are copied into items, so later changes to the caller's list are not shown until
     * submit is called again.
     */
    fun submit(list: List<VodItem>) {
        items.clear()
        items.addAll(list)
        // Every row is rebound, and each rebind resets scale, z and the name panel, so a
        // highlighted card loses its look after a submit.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The id is item.id's hashCode widened to Long, so items whose ids hash equally share one
     * stable id.
     */
    override fun getItemId(position: Int): Long = items[position].id.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.movie_itemlist_recommendations, parent, false)
                .apply {
                    // The root view is made focusable so D-pad focus can land on the card and
                    // trigger the focus listener set in onBindViewHolder.
                    isFocusable = true
                    isClickable = true
                }
        )
    }

    /**
     * Both listeners are set again on every bind and capture this position's item, so a recycled
     * holder always reports its current item.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.bind(item, position)

        // Clique
        holder.itemView.setOnClickListener {
            // Example: tap card A, then card B. A is set unfocused and tappedHolder becomes B.
            // Tapping B again skips the reset, and B stays enlarged while the callback fires
            // again.
            if (tappedHolder !== holder) tappedHolder?.setFocused(false)
            tappedHolder = holder
            holder.setFocused(true)
            onItemSelected(item)
        }

        // Foco
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            holder.setFocused(hasFocus)
            // Losing focus only reverts the look. Gaining focus reports the item just as a tap
            // does.
            if (hasFocus) onItemSelected(item)
        }
    }

    /**
     * View lookups happen once per holder, not on every bind.
     */
    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val realItem: View = itemView.findViewById(R.id.realItem)
        private val movieCover: ImageView = itemView.findViewById(R.id.movieCover)
        private val movieNameView: View = itemView.findViewById(R.id.movieNameView)
        private val movieName: TextView = itemView.findViewById(R.id.movieName)
        private val movieGrade: TextView = itemView.findViewById(R.id.movieGrade)
        private val recommendationNumber: ImageView = itemView.findViewById(R.id.recommendationNumber)

        /**
         * These hold the z values the layout gave each view, so that unfocusing can return to
         * them.
         */
        private var defaultItemZ: Float = 0f
        private var defaultRealItemZ: Float = 0f
        private var defaultRecZ: Float = 0f
        private var defaultsCaptured = false

        /**
         * Bind resets all focus effects because holders are reused: without the reset, a card
         * focused for one item would keep its scale and z when it shows another.
         */
        fun bind(item: VodItem, position: Int) {
            // ---- Salva z padrão (apenas no primeiro bind) ----
            if (!defaultsCaptured) {
                defaultItemZ = itemView.translationZ
                // Default z values are captured once, at this holder's first bind, and are kept
                // for the life of this holder.
                defaultRealItemZ = realItem.translationZ
                defaultRecZ = recommendationNumber.translationZ
                defaultsCaptured = true
            }

            // ---- Texto + número ----
            movieName.text = item.name

            // Ranks are 1-based. Position 0 shows "1" and position 9 shows "10".
            val rank = position + 1
            movieGrade.text = rank.toString()
            // Ranks above 10 still show their number as text, but the image is capped at
            // number_10.
            setNumberBgByRank(recommendationNumber, rank)
            recommendationNumber.visibility = View.VISIBLE

            // ---- Imagem ----
            val imgUrl = UrlRuntime.image(item.icon)
            Picasso.get()
                .load(imgUrl)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.cover_placeholder)
                .into(movieCover)

            // ---- Estado inicial ----
            movieNameView.visibility = View.GONE

            // The realItem flags are set here, but the listeners are on itemView, not on realItem.
            realItem.isFocusable = true
            realItem.isClickable = true
            // Selection is cleared here, and only setFocused(true) sets it again.
            realItem.isSelected = false

            // ---- Reset z ----
            itemView.translationZ = defaultItemZ
            // Z is restored without animation, so a rebound card appears at once at its default
            // depth.
            realItem.translationZ = defaultRealItemZ
            recommendationNumber.translationZ = defaultRecZ

            // ---- Reset visual ----
            realItem.scaleX = 1f
            // Scale is set directly rather than animated, which also overrides the scale a running
            // focus animation would reach.
            realItem.scaleY = 1f
        }

        /**
         * Used for both touch and D-pad focus. true raises and enlarges the card and shows its
         * name; false undoes these steps.
         */
        fun setFocused(focused: Boolean) {
            movieNameView.visibility = if (focused) View.VISIBLE else View.GONE

            // Estado de foco no realItem
            realItem.isSelected = focused

            // ---- Foco visual ----
            if (focused) {
                // realItem is moved last among itemView's children, then the card last among the
                // list's children, so the enlarged card draws over its neighbours.
                realItem.bringToFront()
                itemView.bringToFront()

                // z alto no realItem e na cell
                itemView.translationZ = dp(24f)
                // dp(24f) gives 48 px at density 2.0. Both views are raised so the card's shadow
                // and drawing order beat its neighbours.
                realItem.translationZ = dp(24f)

                // The card grows to 106 % over 120 ms. Example: a 200 px wide card ends about 212
                // px wide.
                realItem.animate().scaleX(1.06f).scaleY(1.06f).setDuration(120).start()
            } else {
                // recommendationNumber's z is restored even though focusing never raises it, which
                // keeps it at its default depth.
                itemView.translationZ = defaultItemZ
                realItem.translationZ = defaultRealItemZ
                recommendationNumber.translationZ = defaultRecZ

                realItem.animate().scaleX(1f).scaleY(1f).setDuration(120).start()
            }
        }

        /**
         * The image is found by drawable name: rank 3 looks up number_3, and rank 14 is coerced to
         * 10 and looks up number_10. If the lookup returns 0, number_10 is used.
         */
        private fun setNumberBgByRank(iv: ImageView, rankIn: Int) {
            // rank 1..10, fallback 10 quando vier >10
            val rank = rankIn.coerceIn(1, 10)

            val ctx = iv.context
            val name = "number_$rank"
            val resId = ctx.resources.getIdentifier(name, "drawable", ctx.packageName)

            if (resId != 0) {
                iv.setImageResource(resId)
            } else {
                iv.setImageResource(R.drawable.number_10)
            }
        }

        /**
         * Converts dp to pixels with the display density: 24 dp at density 1.5 gives 36 px.
         */
        private fun dp(v: Float): Float {
            val dm = itemView.resources.displayMetrics
            return v * dm.density
        }
    }
}

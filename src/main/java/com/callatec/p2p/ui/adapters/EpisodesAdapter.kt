/*
 * Shows series episodes with a cover image and a watch-progress bar. For each row it reads a JSON
 * record under "last_<id>" from the "recently_watched" preferences. From that record's position
 * and duration in milliseconds it works out a percentage. It then marks the episode as watched,
 * offers a resume time or shows nothing. The click listener is optional and receives the item and
 * its bind-time position.
 */
package com.callatec.p2p.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.callatec.p2p.GridItem
import com.callatec.p2p.R
import com.callatec.p2p.databinding.SeriesEpisodeBinding
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.Gson
import com.squareup.picasso.Picasso

class EpisodesAdapter(
    private val items: List<GridItem> = emptyList()
) : RecyclerView.Adapter<EpisodesAdapter.EpisodeViewHolder>() {

    private var onItemClickListener: ((GridItem, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (GridItem, Int) -> Unit) {
        onItemClickListener = listener
    }

    inner class EpisodeViewHolder(
        private val binding: SeriesEpisodeBinding,
        private val context: Context
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: GridItem, position: Int) {

            // A null name falls back to the fixed label.
            binding.episodeName.text = item.name ?: "Episódio"

            Picasso.get()
                .load(UrlRuntime.url(item.coverLink ?: ""))
                .placeholder(R.drawable.backdrop_placeholder)
                .error(R.drawable.backdrop_placeholder)
                .fit()
                .centerCrop()
                .into(binding.episodeCover)

            // Barra de progresso dos Episodios
            val prefs = context.getSharedPreferences("recently_watched", Context.MODE_PRIVATE)
            // A missing record leaves progress at 0 and the bar hidden.
            val json = prefs.getString("last_${item.id}", null)

            var progressPercent = 0
            var showProgress = false

            if (json != null) {
                // Gson reads numbers in an untyped Map as Double, so the safe casts below expect
                // Double; a missing or non-numeric field becomes 0.
                val map = Gson().fromJson(json, Map::class.java)
                val position = (map["position"] as? Double)?.toLong() ?: 0L
                val duration = (map["duration"] as? Double)?.toLong() ?: 0L

                // Only episodes longer than one minute get progress, which also keeps the division
                // below from dividing by zero.
                if (duration > 60_000) {
                    // Multiplying before dividing keeps integer precision: position 1,800,000 and
                    // duration 2,400,000 give 75.
                    progressPercent = ((position * 100) / duration).toInt().coerceIn(0, 100)

                    // condição para mostrar o status e a barra
                    if (progressPercent >= 95) {
                        // At 95% or more the episode counts as watched, and the bar is still
                        // shown.
                        binding.episodeName.text = "${item.name ?: "Episódio"} ✅ (assistido)"
                        showProgress = true
                    } else if (progressPercent > 1) {
                        // Whole minutes and the remaining seconds: 754,000 ms gives 12 and 34,
                        // shown as "12:34".
                        val minutes = (position / 60000).toInt()
                        val seconds = ((position % 60000) / 1000).toInt()
                        val formatted = String.format("%02d:%02d", minutes, seconds)
                        binding.episodeName.text = "${item.name ?: "Episódio"} ⏸ Retomar em $formatted"
                        showProgress = true
                    }
                }
            }

            // === Atualiza a barra de progresso ===
            binding.episodeProgress.max = 100
            binding.episodeProgress.progress = progressPercent
            // The bar stays hidden at 0 or 1 percent and for short or unrecorded episodes.
            binding.episodeProgress.visibility = if (showProgress) View.VISIBLE else View.GONE

            binding.root.setOnClickListener {
                onItemClickListener?.invoke(item, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val binding = SeriesEpisodeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EpisodeViewHolder(binding, parent.context)
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        // Skips binding when the position falls outside the list.
        if (position < 0 || position >= items.size) return
        val item = items[position]
        holder.bind(item, position)
    }

    override fun getItemCount(): Int = items.size
}

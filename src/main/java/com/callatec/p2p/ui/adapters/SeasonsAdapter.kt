/*
 * Lists season labels as selectable rows and highlights the one at selectedPosition. Each bind
 * sets the label and the selected state. A click calls onSeasonClick, moves selectedPosition and
 * rebinds the old and new rows, so only the new row shows as selected.
 */
package com.callatec.p2p.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.callatec.p2p.databinding.ItemCategoryRecyclerviewBinding

class SeasonsAdapter(
    private val context: Context,
    private val seasons: List<String>,
    private var selectedPosition: Int = 0,
    private val onSeasonClick: (season: String, position: Int) -> Unit
) : RecyclerView.Adapter<SeasonsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCategoryRecyclerviewBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val seasonNumber = seasons[position]
        holder.bind(seasonNumber, position)
    }

    override fun getItemCount(): Int = seasons.size

    /**
     * An inner class, so its click handler can update the adapter's selectedPosition and call
     * notifyItemChanged.
     */
    inner class ViewHolder(
        private val binding: ItemCategoryRecyclerviewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(seasonNumber: String, position: Int) {
            binding.textviewNameItemRecyclerView.text =
                "Temporada $seasonNumber"

            // Both the text and the root get the flag, so selected-state drawables on either view
            // follow the same row.
            val isSelected = position == selectedPosition
            binding.textviewNameItemRecyclerView.isSelected = isSelected
            binding.root.isSelected = isSelected

            binding.root.setOnClickListener {
                // The callback runs before selectedPosition changes; clicking the row already
                // selected notifies the same position twice.
                onSeasonClick(seasonNumber, position)
                val previous = selectedPosition
                selectedPosition = position
                notifyItemChanged(previous)
                notifyItemChanged(selectedPosition)
            }
        }
    }
}

/*
 * Shows a list of category names and highlights one selected row. The selection is kept as an
 * adapter position in index. A tap calls the click listener, moves index to that row and redraws
 * the whole list so the old highlight is cleared. setSelected only changes index, so the highlight
 * updates on the next bind, for example after atualiza.
 */
package com.callatec.p2p.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.callatec.p2p.GridItem
import com.callatec.p2p.R
import com.callatec.p2p.databinding.ItemCategoryRecyclerviewBinding

class CategoriesAdapter(
    private val context: Context,
    private val categories: ArrayList<GridItem> = ArrayList(),
    var clickListener: (GridItem) -> Unit = {},
    positionSelected: Int = -1
) :
    RecyclerView.Adapter<CategoriesAdapter.ViewHolder>() {

    // The default of -1 matches no position, so no row starts highlighted.
    private var index: Int = positionSelected

    inner class ViewHolder(private val binding: ItemCategoryRecyclerviewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun vincula(
            context: Context,
            item: GridItem,
            position: Int,
            clickListener: (GridItem) -> Unit,
        ) {
            binding.textviewNameItemRecyclerView.text = item.name
            // The listener runs before index changes, so during the callback index still points at
            // the previous selection.
            binding.root.setOnClickListener {
                clickListener(item)

                index = position
                // A full refresh is needed because the previously highlighted row must be rebound
                // to lose its color.
                notifyDataSetChanged()
            }
            // Both branches set a background because recycled views would otherwise keep the
            // highlight from an earlier row.
            if (index == position) {
                binding?.textviewNameItemRecyclerView?.setBackgroundColor(context.getColor(R.color.teste2))
            } else {
                binding?.textviewNameItemRecyclerView?.background =
                    context.getDrawable(R.drawable.change_color_selected)
            }


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = ItemCategoryRecyclerviewBinding.inflate(inflater, parent, false)
        // Lets each row take focus, for example during key navigation.
        binding.root.isFocusable = true
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gridItem = categories[position]
        holder.vincula(context, gridItem, position, this.clickListener)
    }

    // Clears and refills the list given to the constructor in place, so the caller's list changes
    // too.
    fun atualiza(items: ArrayList<GridItem>) {
        this.categories.clear()
        this.categories.addAll(items)
        notifyDataSetChanged()
    }

    // No notify call is made here; the new highlight appears only when rows are rebound.
    fun setSelected(selected: Int) {
        this.index = selected
    }


}

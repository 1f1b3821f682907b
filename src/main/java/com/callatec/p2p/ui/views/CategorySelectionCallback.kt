/*
 * Applies the result of a category change as a Boolean callback: on success it stores the new
 * position in the player, highlights it and loads that category's channels; on failure it restores
 * the grid selection and highlight to the player's stored position.
 */
package com.callatec.p2p.ui.views

import android.widget.AdapterView
import com.callatec.p2p.GridItem
import com.callatec.p2p.ui.adapters.AdapterItems

class CategorySelectionCallback(
    private val player: ChannelPlayerLiveOnly,
    private val newPosition: Int,
    private val adapterView: AdapterView<*>,
    private val itemSelected: GridItem?,
    private val categories: ArrayList<GridItem>?
) : (Boolean) -> Unit {

    override fun invoke(status: Boolean) {
        if (status) {
            player.selectedCategoryPos = newPosition
            val adapter = adapterView.adapter
            (adapter as? AdapterItems)?.setSelectedPosition(newPosition)
            // Position and highlight are already committed when either argument is null; only the
            // channel load is skipped.
            player.setupChannelsForCategoryInPlayer(itemSelected ?: return, categories ?: return)
        } else {
            player.binding.gridViewCategoriesPlayer.setSelection(player.selectedCategoryPos)
            val adapter = adapterView.adapter
            (adapter as? AdapterItems)?.setSelectedPosition(player.selectedCategoryPos)
        }
    }
}

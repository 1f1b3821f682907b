package com.callatec.p2p.ui.views

import com.callatec.p2p.GridItem

class JsonOrderComparator(
    private val indexMap: HashMap<String, Int>
) : (GridItem, GridItem) -> Int {

    // Obtiene el "orden" a partir de link o id (String) con un fallback
    private fun orderKey(item: GridItem): Int {
        // A link takes priority. Without one, the id's string form is looked up.
        val key = item.link ?: item.id.toString()
        return indexMap[key] ?: Int.MAX_VALUE // los que no estén en indexMap, a lo último
    }

    override fun invoke(a: GridItem, b: GridItem): Int {
        // compareTo avoids the overflow that subtraction would risk with MAX_VALUE.
        return orderKey(a).compareTo(orderKey(b))
    }
}

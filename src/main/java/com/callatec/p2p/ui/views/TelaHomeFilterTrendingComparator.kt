/*
 * Sorts string and integer pairs by the integer, largest first, by swapping the arguments to
 * compareValues.
 */
package com.callatec.p2p.ui.views

import kotlin.Pair
import kotlin.comparisons.compareValues

object TelaHomeFilterTrendingComparator : Comparator<Pair<String, Int>> {
    override fun compare(a: Pair<String, Int>, b: Pair<String, Int>): Int =
        compareValues(b.second, a.second) // maior valor primeiro
}

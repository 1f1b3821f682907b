/*
 * Predicate that is true for a recent item whose id equals the given id.
 */
package com.callatec.p2p.ui.views

class RecentItemIdMatcher(private val id: Int) : (GalvilorPlayer.RecentItem) -> Boolean {
    override fun invoke(it: GalvilorPlayer.RecentItem): Boolean {
        return it.id == id
    }
}

/*
 * Wraps a single non-null list of ItemsEpg entries as epg_listings.
 */
package com.callatec.p2p.model

data class EpgModel(
    var epg_listings:List<ItemsEpg>
)

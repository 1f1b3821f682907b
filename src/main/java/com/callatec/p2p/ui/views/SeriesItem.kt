/*
 * Holds one series entry's identifier, display name and optional icon string.
 */
package com.callatec.p2p.ui.views

data class SeriesItem(
    val id: String,
    val name: String, // nome mostrado
    val icon: String = ""
)

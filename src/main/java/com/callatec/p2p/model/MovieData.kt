/*
 * Mutable holder of seven nullable fields, defaulting to empty strings, and added to 0.
 */
package com.callatec.p2p.model

data class MovieData(
    var stream_id: String? = "",
    var name: String? = "",
    var added: Int? = 0,
    var category_id: String? = "",
    var container_extension: String? = "",
    var custom_sid: String? = "",
    var direct_source: String? = ""
)

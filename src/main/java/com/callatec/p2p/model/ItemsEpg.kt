/*
 * Holds ten string fields and fills them in place from a Gson JsonObject; converterToItemsEpg
 * overwrites all ten through readString, so a reused instance keeps nothing from earlier input.
 */
package com.callatec.p2p.model

import com.google.gson.JsonObject

data class ItemsEpg(
    var id: String = "",
    var epg_id: String = "",
    var title: String = "",
    var lang: String = "",
    var start: String = "",
    var end: String = "",
    var description: String = "",
    var channel_id: String = "",
    var start_timestamp: String = "",
    var stop_timestamp: String = ""
) {
    fun converterToItemsEpg(item: JsonObject){

        // Each value is stored as its string content; a JSON null or a missing key
        // leaves the field empty.
        this.id = readString(item, "id")
        this.epg_id = readString(item, "epg_id")
        this.title = readString(item, "title")
        this.lang = readString(item, "lang")
        this.start = readString(item, "start")
        this.end = readString(item, "end")
        this.description = readString(item, "description")
        this.channel_id = readString(item, "channel_id")
        this.start_timestamp = readString(item, "start_timestamp")
        this.stop_timestamp = readString(item, "stop_timestamp")
    }

    /**
     * Because asString gives a primitive's text, a JSON number such as 1700000000 comes back as
     * "1700000000", which suits the string-typed timestamp fields.
     */
    private fun readString(item: JsonObject, key: String): String {
        val element = item.get(key)
        return if (element == null || element.isJsonNull) "" else element.asString
    }
}

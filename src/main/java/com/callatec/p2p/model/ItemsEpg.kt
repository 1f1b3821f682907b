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
    /**
     * Overwrites every field of this instance in place from item.
     */
    fun converterToItemsEpg(item: JsonObject){

        // Each value is stored as JSON text, so strings keep their quotes, a JSON null becomes
        // "null", and a missing key throws NullPointerException.
        this.id = item.asJsonObject.get("id").toString()
        this.epg_id = item.asJsonObject.get("epg_id").toString()
        this.title = item.asJsonObject.get("title").toString()
        this.lang = item.asJsonObject.get("lang").toString()
        this.start = item.asJsonObject.get("start").toString()
        this.end = item.asJsonObject.get("end").toString()
        this.description = item.asJsonObject.get("description").toString()
        this.channel_id = item.asJsonObject.get("channel_id").toString()
        this.start_timestamp = item.asJsonObject.get("start_timestamp").toString()
        this.stop_timestamp = item.asJsonObject.get("stop_timestamp").toString()
    }
}

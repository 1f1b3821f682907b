package com.callatec.p2p.model

import com.google.gson.JsonArray

import java.io.Serializable

/**
 * Holds the raw Gson arrays; any of the six may be null.
 */
data class ParsedData(

    val liveCategories: JsonArray?,
    val liveStreams: JsonArray?,
    val vodCategories: JsonArray?,
    val seriesCategories: JsonArray?,
    val vodStreams: JsonArray?,
    val seriesStreams: JsonArray?,
): Serializable

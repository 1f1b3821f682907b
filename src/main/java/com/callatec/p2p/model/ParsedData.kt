/*
 * Bundles six optional Gson arrays and makes them Java-serializable: writeReplace stores each
 * array as JSON text, and readResolve parses them back into a new ParsedData; a null array stays
 * null.
 */
package com.callatec.p2p.model

import com.google.gson.JsonArray
import com.google.gson.JsonParser

import java.io.Serializable

data class ParsedData(

    val liveCategories: JsonArray?,
    val liveStreams: JsonArray?,
    val vodCategories: JsonArray?,
    val seriesCategories: JsonArray?,
    val vodStreams: JsonArray?,
    val seriesStreams: JsonArray?,
): Serializable {

    // Gson's JsonArray is not Serializable, so the six arrays are serialized as their JSON text.
    private fun writeReplace(): Any = SerializedForm(
        listOf(liveCategories, liveStreams, vodCategories, seriesCategories, vodStreams, seriesStreams).map { it?.toString() }
    )

    private class SerializedForm(private val json: List<String?>) : Serializable {
        private fun readResolve(): Any {
            val a = json.map { s -> s?.let { JsonParser.parseString(it).asJsonArray } }
            // Indexes 0 to 5 must follow the list order used in writeReplace.
            return ParsedData(a[0], a[1], a[2], a[3], a[4], a[5])
        }
    }
}

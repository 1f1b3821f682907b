/*
 * Captures the JsonArray type so Gson can deserialize into it.
 */
package com.callatec.p2p.ui.views

import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken

object TelaHomeLoadVodStreamsTypeToken : TypeToken<JsonArray>()

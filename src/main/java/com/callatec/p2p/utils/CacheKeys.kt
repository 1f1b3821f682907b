/*
 * File names for cached JSON data. seriesInfo builds one name per series, e.g. id 42 gives
 * cache_series_info_42.json.
 */
package com.callatec.p2p.utils

object CacheKeys {
    const val VOD_CATEGORIES = "cache_vod_categories.json"
    const val SERIES_CATEGORIES = "cache_series_categories.json"
    const val LIVE_CATEGORIES = "cache_live_categories.json"
    const val SERIES_STREAMS = "cache_series_streams.json"
    const val SERIES_STREAMS_ALL = "cache_series_streams_all.json"

    fun seriesInfo(seriesId: String) = "cache_series_info_$seriesId.json"
}

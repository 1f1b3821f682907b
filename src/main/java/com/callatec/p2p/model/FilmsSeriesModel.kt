/*
 * Holds the descriptive and technical details of a film or series. Almost every property is
 * nullable and defaults to an empty string, zero or null. The exception is movie_data, which has
 * no default and must always be passed to the constructor.
 */
package com.callatec.p2p.model

import com.google.gson.annotations.SerializedName

/**
 * Gson's SerializedName binds the keys releasedate, releaseDate and release_date to three separate
 * properties, so a payload fills only the property whose key it uses.
 */
data class FilmsSeriesModel(
    var kinopoisk_url: String? = "",
    var tmdb_id: String? = "",
    var name: String? = "",
    var o_name: String? = "",
    var cover_big: String? = "",
    var movie_image: String? = "",
    @SerializedName("releasedate")
    var releasedate: String? = "",
    @SerializedName("releaseDate")
    var releaseDate: String? = "",
    @SerializedName("release_date")
    var release_date: String? = "",
    var year: String? = "",
    var episode_run_time: Int? = 0,
    var youtube_trailer: String? = "",
    var director: String? = "",
    var actors: String? = "",
    var cast: String? = "",
    var description: String? = "",
    var plot: String? = "",
    var age: String? = "",
    var mpaa_rating: String? = "",
    var rating_count_kinopoisk: Double? = 0.0,
    var country: String? = "",
    var genre: String? = "",
    var backdrop_path: List<String>? = null,
    var duration_secs: Int? = 0,
    var duration: String? = "",
    var video: List<String>? = null,
    var audio: List<String>? = null,
    var bitrate: Int? = 0,
    var rating: Double? = 0.0,
    var movie_data: MovieData?
)

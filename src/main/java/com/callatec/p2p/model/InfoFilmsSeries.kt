/*
 * Wraps one FilmsSeriesModel in the non-null info property.
 */
package com.callatec.p2p.model

data class InfoFilmsSeries(
    var info: FilmsSeriesModel
)

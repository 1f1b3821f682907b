/*
 * Listens to Media3 player analytics and keeps the latest and the running mean bitrate. Bandwidth
 * estimates and new video input formats feed the same sum and sample counter, and each accepted
 * sample is passed to didUpdateBitrate. reset clears all four fields without calling the callback.
 */
package com.callatec.p2p.utils

import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener

class ExoPlayerBitrateHandler(private val didUpdateBitrate: (Long) -> Unit) : AnalyticsListener {

    var currentBitrate: Long = 0
        private set

    var averageBitrate: Long = 0
        private set
    private var totalBitrate: Long = 0
    private var bitrateSampleCount: Long = 0


    override fun onBandwidthEstimate(
        eventTime: AnalyticsListener.EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) {
        // Prefers the player's own estimate, and otherwise derives bits per second from bytes and
        // milliseconds, so 250000 bytes in 500 ms gives 8*250000*1000/500 = 4000000.
        val calculatedBitrate: Long = if (bitrateEstimate > 0) {
            bitrateEstimate
        } else if (totalLoadTimeMs > 0) {
            ((8 * totalBytesLoaded * 1000) / totalLoadTimeMs)
        } else {
            0L
        }

        if (calculatedBitrate > 0) {
            currentBitrate = calculatedBitrate
            // The callback runs before the sum and average change, so reading averageBitrate
            // inside it still gives the mean of earlier samples.
            didUpdateBitrate(currentBitrate)
            totalBitrate += currentBitrate
            bitrateSampleCount++
            averageBitrate = totalBitrate / bitrateSampleCount
        }
    }


    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        // Formats with an unknown bitrate report a non-positive value and are not counted as
        // samples.
        if (format.bitrate > 0) {
            currentBitrate = format.bitrate.toLong()
            didUpdateBitrate(currentBitrate)
            totalBitrate += currentBitrate
            bitrateSampleCount++
            averageBitrate = totalBitrate / bitrateSampleCount
        }
    }

    fun reset() {
        currentBitrate = 0
        averageBitrate = 0
        totalBitrate = 0
        bitrateSampleCount = 0
    }
}

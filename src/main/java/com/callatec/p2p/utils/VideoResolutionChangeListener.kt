/*
 * Forwards video resolution changes from Media3 player analytics to a Clappr Playback as a
 * resolution-update event. Both size callbacks feed one dispatch method that remembers the last
 * width and height, so a size seen earlier from either callback fires nothing. The event payload
 * carries the size as doubles in a Bundle.
 */
package com.callatec.p2p.utils

import android.os.Bundle
import androidx.media3.common.Format
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener
import io.clappr.player.components.Playback
import io.clappr.player.log.Logger

class VideoResolutionChangeListener(
    private val playback: Playback
) : AnalyticsListener {

    companion object {
        const val EVENT_DID_UPDATE_RESOLUTION = "didUpdateResolution"
        const val KEY_WIDTH = "width"
        const val KEY_HEIGHT = "height"
    }

    /**
     * Last dispatched size; starting at 0x0 means a first 0x0 report is dropped and the first real
     * size always dispatches.
     */
    private var currentHeight = 0
    private var currentWidth = 0

    override fun onVideoSizeChanged(
        eventTime: AnalyticsListener.EventTime,
        videoSize: VideoSize
    ) {
        maybeDispatchResolutionChange(
            videoSize.width,
            videoSize.height,
            source = "onVideoSizeChanged"
        )
    }

    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        // Formats with unknown dimensions report non-positive values, which would otherwise
        // overwrite the stored size.
        if (format.width <= 0 || format.height <= 0) return
        maybeDispatchResolutionChange(
            format.width,
            format.height,
            source = "onVideoInputFormatChanged"
        )
    }

    private fun maybeDispatchResolutionChange(width: Int, height: Int, source: String) {
        // For example, 1280x720 from the input format followed by 1280x720 from the size callback
        // dispatches only once.
        if (currentWidth == width && currentHeight == height) return

        currentWidth = width
        currentHeight = height

        Logger.info(
            "VideoResolutionChangeListener",
            "Video resolution changed to: ${width}x${height} ($source)"
        )

        // Receivers must read these keys with getDouble, not getInt.
        val bundle = Bundle().apply {
            putDouble(KEY_WIDTH, width.toDouble())
            putDouble(KEY_HEIGHT, height.toDouble())
        }

        playback.trigger(EVENT_DID_UPDATE_RESOLUTION, bundle)
    }
}

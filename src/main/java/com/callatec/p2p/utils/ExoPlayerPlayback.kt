/*
 * Plays one source for Clappr through a media3 ExoPlayer that ensurePlayer builds lazily, either
 * when render asks for the view or when play runs first with Clappr's app context. The player is
 * prepared with the source and shown in a single PlayerView without controls. Two analytics
 * listeners on it turn bitrate changes into didUpdateBitrate events and pass the video size to
 * VideoResolutionChangeListener. pause, stop and seek act only on an existing player and return
 * false without one, and after release the next render or play builds a new player.
 */
package com.callatec.p2p.utils

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import io.clappr.player.base.NamedType
import io.clappr.player.base.Options
import io.clappr.player.components.Playback
import io.clappr.player.playback.PlaybackEntry

/**
 * The app's Clappr playback on media3: plays any non-empty source in an ExoPlayer, reports the
 * bitrate (ExoPlayerBitrateHandler) and the video size (VideoResolutionChangeListener) as events.
 */
class ExoPlayerPlayback(source: String, mimeType: String?, options: Options) : Playback(source, mimeType, options, name) {

    companion object : NamedType {
        override val name = "exoplayerplayback"
        const val EVENT_DID_UPDATE_BITRATE = "didUpdateBitrate"
        const val KEY_BITRATE = "bitrate"
        /**
         * Accepts any non-blank source, whatever its mime type.
         */
        val entry = PlaybackEntry(name, { source, _ -> source.isNotBlank() }, { s, m, o -> ExoPlayerPlayback(s, m, o) })
    }

    var player: ExoPlayer? = null
        private set
    private var playerView: PlayerView? = null
    val bitrateHandler = ExoPlayerBitrateHandler { bitrate ->
        trigger(EVENT_DID_UPDATE_BITRATE, Bundle().apply { putLong(KEY_BITRATE, bitrate) })
    }

    override val position: Double get() = (player?.currentPosition ?: 0L) / 1000.0

    override val duration: Double
        get() = player?.duration?.takeIf { it != C.TIME_UNSET && it > 0 }?.div(1000.0) ?: 0.0

    override fun render(context: Context): View {
        // The video alone, without media3's controller, so touches reach the activity.
        val view = playerView ?: PlayerView(context).also { it.useController = false; playerView = it }
        view.player = ensurePlayer(context)
        return view
    }

    private fun ensurePlayer(context: Context): ExoPlayer = player ?: ExoPlayer.Builder(context).build().also { exo ->
        exo.addAnalyticsListener(bitrateHandler)
        exo.addAnalyticsListener(VideoResolutionChangeListener(this))
        val item = MediaItem.Builder().setUri(source)
        // HLS is forced by either mime type or by ".m3u8" anywhere in the source; other sources
        // get no mime type.
        if (mimeType == MimeTypes.APPLICATION_M3U8 || mimeType == "application/x-mpegURL" || source.contains(".m3u8")) {
            item.setMimeType(MimeTypes.APPLICATION_M3U8)
        }
        exo.setMediaItem(item.build())
        exo.prepare()
        player = exo
    }

    override fun play(): Boolean {
        val exo = player ?: io.clappr.player.Player.appContext?.let { ensurePlayer(it) } ?: return false
        exo.playWhenReady = true
        return true
    }

    override fun pause(): Boolean = player?.let { it.playWhenReady = false; true } ?: false

    override fun stop(): Boolean = player?.let { it.stop(); true } ?: false

    override fun seek(seconds: Int): Boolean = player?.let { it.seekTo(seconds * 1000L); true } ?: false

    override fun release() {
        // Detaching the view first keeps it from holding the released player.
        playerView?.player = null
        player?.release()
        player = null
    }
}

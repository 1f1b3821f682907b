/*
 * Stand-in for the Clappr player library (io.clappr.player), which no registry here serves.
 * Only the members that the app calls; the Player fragment plays through the Playback that
 * Loader picks for the source (the app registers its media3 ExoPlayerPlayback).
 */
package io.clappr.player

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import io.clappr.player.base.Options
import io.clappr.player.components.Core

class Player : Fragment() {

    companion object {
        var appContext: Context? = null
            private set

        @JvmStatic
        fun initialize(context: Context) {
            appContext = context.applicationContext
        }
    }

    private var core: Core? = null
    private var container: FrameLayout? = null
    var fullscreen = false
        private set

    fun setFullscreen(value: Boolean) {
        fullscreen = value
    }

    fun configure(options: Options) {
        core?.release()
        core = Core(options)
        attachPlayback()
    }

    fun play(): Boolean = core?.activePlayback?.play() ?: false

    fun pause(): Boolean = core?.activePlayback?.pause() ?: false

    fun stop(): Boolean = core?.activePlayback?.stop() ?: false

    /** Seconds played; 0 before a playback starts. */
    val position: Double get() = core?.activePlayback?.position ?: 0.0

    /** Length in seconds; 0 while unknown. */
    val duration: Double get() = core?.activePlayback?.duration ?: 0.0

    fun seek(seconds: Double) {
        core?.activePlayback?.seek(seconds.toInt())
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        container = FrameLayout(inflater.context)
        attachPlayback()
        return container!!
    }

    private fun attachPlayback() {
        val box = container ?: return
        val playback = core?.activePlayback ?: return
        box.removeAllViews()
        box.addView(playback.render(box.context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        container?.removeAllViews()
        container = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        core?.release()
        core = null
        super.onDestroy()
    }
}

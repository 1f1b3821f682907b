/* Stand-in for the Clappr player library (io.clappr.player): the playback for no source at all. */
package io.clappr.player.playback

import android.content.Context
import android.view.View
import io.clappr.player.base.NamedType
import io.clappr.player.base.Options
import io.clappr.player.components.Playback

class NoOpPlayback(source: String, mimeType: String?, options: Options) : Playback(source, mimeType, options, name) {
    companion object : NamedType {
        override val name = "no_op"
        val entry = PlaybackEntry(name, { source, _ -> source.isEmpty() }, { s, m, o -> NoOpPlayback(s, m, o) })
    }

    override val position = 0.0
    override val duration = 0.0
    override fun render(context: Context): View = View(context)
    override fun play() = false
    override fun pause() = false
    override fun stop() = false
    override fun seek(seconds: Int) = false
}

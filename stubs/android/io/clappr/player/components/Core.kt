/* Stand-in for the Clappr player library (io.clappr.player): Core holds the playback and the plugins. */
package io.clappr.player.components

import io.clappr.player.base.Options
import io.clappr.player.plugin.Loader
import io.clappr.player.plugin.Plugin

class Core(val options: Options) {
    val activePlayback: Playback? = Loader.loadPlayback(options)
    val plugins: List<Plugin> = Loader.loadPlugins(this)

    fun release() {
        activePlayback?.release()
    }
}

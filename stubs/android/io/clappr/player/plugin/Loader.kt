/* Stand-in for the Clappr player library (io.clappr.player): the registry of playbacks and plugins. */
package io.clappr.player.plugin

import io.clappr.player.base.Options
import io.clappr.player.components.Core
import io.clappr.player.components.Playback
import io.clappr.player.playback.PlaybackEntry

object Loader {
    private val playbacks = mutableListOf<PlaybackEntry>()
    private val plugins = mutableListOf<PluginEntry>()

    fun register(entry: PlaybackEntry) {
        playbacks.removeAll { it.name == entry.name }
        playbacks.add(entry)
    }

    fun register(entry: PluginEntry) {
        plugins.removeAll { it.name == entry.name }
        plugins.add(entry)
    }

    fun clearPlaybacks() = playbacks.clear()

    fun clearPlugins() = plugins.clear()

    /** The first registered playback that supports the source, or null when none does. */
    fun loadPlayback(options: Options): Playback? {
        val source = options.source.orEmpty()
        return playbacks.firstOrNull { it.supportsSource(source, options.mimeType) }?.factory?.invoke(source, options.mimeType, options)
    }

    fun loadPlugins(core: Core): List<Plugin> = plugins.mapNotNull { (it as? PluginEntry.Core)?.factory?.invoke(core) }
}

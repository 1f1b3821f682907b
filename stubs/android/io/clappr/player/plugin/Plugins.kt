/* Stand-in for the Clappr player library (io.clappr.player): plugins and their entries. */
package io.clappr.player.plugin

import io.clappr.player.base.NamedType
import io.clappr.player.components.Core as PlayerCore

open class Plugin(val name: String)

sealed class PluginEntry(val name: String) {
    class Core(name: String, val factory: (PlayerCore) -> Plugin?) : PluginEntry(name)
}

/**
 * Here the plugin has no view and shows nothing, unlike Clappr's, which shows a poster image
 * before playback.
 */
class PosterPlugin(core: PlayerCore) : io.clappr.player.plugin.core.UICorePlugin(core, null, name) {
    companion object : NamedType {
        override val name = "poster"
        val entry = PluginEntry.Core(name) { PosterPlugin(it) }
    }
}

class LoadingPlugin(core: PlayerCore) : io.clappr.player.plugin.core.UICorePlugin(core, null, name) {
    companion object : NamedType {
        override val name = "spinner"
        val entry = PluginEntry.Core(name) { LoadingPlugin(it) }
    }
}

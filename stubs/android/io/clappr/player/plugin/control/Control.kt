/* Stand-in for the Clappr player library (io.clappr.player): the media control plugins. */
package io.clappr.player.plugin.control

import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.plugin.PluginEntry
import io.clappr.player.plugin.core.UICorePlugin

open class MediaControl(core: Core, name: String = "mediaControl") : UICorePlugin(core, null, name)

/**
 * No bar is drawn here, unlike Clappr's seekbar plugin, which shows the position and seeks when
 * dragged.
 */
class SeekbarPlugin(core: Core) : MediaControl(core, name) {
    companion object : NamedType {
        override val name = "seekbar"
        val entry = PluginEntry.Core(name) { SeekbarPlugin(it) }
    }
}

class TimeIndicatorPlugin(core: Core) : MediaControl(core, name) {
    companion object : NamedType {
        override val name = "timeIndicator"
        val entry = PluginEntry.Core(name) { TimeIndicatorPlugin(it) }
    }
}

/*
 * Declares a Clappr core UI plugin registered under the name mediaControl. Its companion's entry
 * builds a MediaControl for the core, wrapped by unlessChromeless, and modalPanelViewKey holds a
 * shared string key.
 */
package com.callatec.p2p.utils

import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.extensions.unlessChromeless
import io.clappr.player.plugin.PluginEntry
import io.clappr.player.plugin.control.MediaControl
import io.clappr.player.plugin.core.UICorePlugin

class MediaControlDisplay(core: Core, pluginName: String = name)
    : UICorePlugin(core, null, pluginName) {

    companion object : NamedType {
        override val name = "mediaControl"
        val entry = PluginEntry.Core(name, unlessChromeless { core -> MediaControl(core) })

        const val modalPanelViewKey = "modalPanelView"
    }

}

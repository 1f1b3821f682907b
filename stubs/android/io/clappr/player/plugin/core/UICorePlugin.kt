/* Stand-in for the Clappr player library (io.clappr.player): a plugin of the core with a view. */
package io.clappr.player.plugin.core

import android.view.View
import io.clappr.player.components.Core
import io.clappr.player.plugin.Plugin

open class UICorePlugin(val core: Core, var view: View?, name: String) : Plugin(name)

/* Stand-in for the Clappr player library (io.clappr.player): plugin factory helpers. */
package io.clappr.player.extensions

import io.clappr.player.components.Core
import io.clappr.player.plugin.Plugin

/** The factory, except for a core whose options ask for no chrome ("chromeless"). */
fun unlessChromeless(factory: (Core) -> Plugin): (Core) -> Plugin? =
    { core -> if (core.options.options["chromeless"] == true) null else factory(core) }

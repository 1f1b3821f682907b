/* Stand-in for the Clappr player library (io.clappr.player): the source a player is configured with. */
package io.clappr.player.base

class Options(val source: String? = null, val mimeType: String? = null, val options: Map<String, Any?> = emptyMap())

/** Something registered under a name, as plugins and playbacks are. */
interface NamedType {
    val name: String
}

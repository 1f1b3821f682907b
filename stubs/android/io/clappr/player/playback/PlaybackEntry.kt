/* Stand-in for the Clappr player library (io.clappr.player): how a playback is registered. */
package io.clappr.player.playback

import io.clappr.player.base.Options
import io.clappr.player.components.Playback

class PlaybackEntry(
    val name: String,
    val supportsSource: (source: String, mimeType: String?) -> Boolean,
    val factory: (source: String, mimeType: String?, options: Options) -> Playback
)

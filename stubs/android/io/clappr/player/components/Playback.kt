/* Stand-in for the Clappr player library (io.clappr.player): the base of every playback. */
package io.clappr.player.components

import android.content.Context
import android.os.Bundle
import android.view.View
import io.clappr.player.base.Options

abstract class Playback(val source: String, val mimeType: String?, val options: Options, val name: String) {

    private val listeners = mutableMapOf<String, MutableList<(Bundle?) -> Unit>>()

    fun on(event: String, callback: (Bundle?) -> Unit) {
        listeners.getOrPut(event) { mutableListOf() }.add(callback)
    }

    /** Tells every listener of the event, with its data. */
    fun trigger(event: String, data: Bundle? = null) {
        listeners[event]?.toList()?.forEach { it(data) }
    }

    abstract val position: Double
    abstract val duration: Double
    abstract fun render(context: Context): View
    abstract fun play(): Boolean
    abstract fun pause(): Boolean
    abstract fun stop(): Boolean
    abstract fun seek(seconds: Int): Boolean
    open fun release() {}
}

/* Stand-in for the Clappr player library (io.clappr.player): logging. */
package io.clappr.player.log

import android.util.Log

object Logger {
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }
}

/*
 * Shows Toast messages from any thread by posting the work to the main looper. Each new toast
 * cancels the previous one, so only one is shown at a time. The same text repeated within 1200 ms
 * is dropped before any posting. Logging happens only when the app is flagged debuggable.
 */
package com.callatec.p2p.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

object Alert {

    /**
     * currentToast is read and replaced only inside runnables posted to the main handler.
     */
    @Volatile private var currentToast: Toast? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    // debounce simples para não empilhar a mesma mensagem
    private var lastMsg: String? = null
    /**
     * lastMsg and lastTs are checked and written on the caller's thread, before the post.
     */
    private var lastTs: Long = 0L
    private const val MIN_INTERVAL_MS = 1200L

    /**
     * Any failure while reading the flags counts as not debuggable, which turns logging off.
     */
    private fun isDebuggable(context: Context): Boolean = try {
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    } catch (e: Throwable) {
        false
    }

    /**
     * From Java this also generates show(context, message) with long = false.
     */
    @JvmOverloads
    fun show(context: Context, message: String, long: Boolean = false) {
        // usa application context
        val appCtx = context.applicationContext

        // Example: "X" at 0 ms is shown, "X" at 1000 ms is dropped, and "X" at 1300 ms is shown. A
        // different message always passes and restarts the window.
        val now = System.currentTimeMillis()
        if (message == lastMsg && (now - lastTs) < MIN_INTERVAL_MS) return
        lastMsg = message
        lastTs = now

        // The application context is captured so the posted toast does not hold the caller's
        // Activity.
        mainHandler.post {
            val debug = isDebuggable(appCtx)

            try {
                // Cancelling first means a quick message replaces the visible one instead of
                // waiting in the queue behind it.
                currentToast?.cancel()
                currentToast = Toast.makeText(
                    appCtx,
                    message,
                    if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
                )
                currentToast?.show()

                if (debug) {
                    Log.d("Alert", "Toast: $message")
                }

            } catch (t: Throwable) {
                if (debug) {
                    Log.w("Alert", "Falha ao exibir Toast: ${t.message}", t)
                }
            }
        }
    }

    /**
     * Thin wrappers that fix the length flag.
     */
    fun showShort(context: Context, message: String) = show(context, message, false)
    fun showLong(context: Context, message: String) = show(context, message, true)
}

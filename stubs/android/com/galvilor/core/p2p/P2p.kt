/* Stand-in for the P2P streaming engine (com.galvilor): configuration, listeners and the main thread. */
package com.galvilor.core.p2p

import android.os.Handler
import android.os.Looper
import com.galvilor.core.utils.EngineException
import com.galvilor.core.utils.LogLevel

class P2pConfig private constructor(builder: Builder) {
    val logEnabled = builder.logEnabled
    val logLevel = builder.logLevel
    val p2pEnabled = builder.p2pEnabled
    val waitForPeer = builder.waitForPeer
    val announce = builder.announce

    class Builder {
        internal var logEnabled = false
        internal var logLevel = LogLevel.WARN
        internal var p2pEnabled = true
        internal var waitForPeer = false
        internal var announce: String? = null

        fun logEnabled(value: Boolean) = apply { logEnabled = value }
        fun logLevel(value: LogLevel) = apply { logLevel = value }
        fun p2pEnabled(value: Boolean) = apply { p2pEnabled = value }
        fun waitForPeer(value: Boolean) = apply { waitForPeer = value }
        fun announce(value: String) = apply { announce = value }
        fun build() = P2pConfig(this)
    }
}

/** Asks the player how many milliseconds it has buffered ahead. */
fun interface PlayerInteractor {
    fun onBufferedDuration(): Long
}

interface P2pStatisticsListener {
    fun onHttpDownloaded(value: Long)
    fun onP2pDownloaded(value: Long, index: Int)
    fun onP2pUploaded(value: Long)
    fun onPeers(peers: List<String>?)
    fun onServerConnected(connected: Boolean)
}

interface EngineExceptionListener {
    fun onTrackerException(exception: EngineException)
    fun onSignalException(exception: EngineException)
    fun onSchedulerException(exception: EngineException)
    fun onOtherException(exception: EngineException)
}

object MainThread {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
}

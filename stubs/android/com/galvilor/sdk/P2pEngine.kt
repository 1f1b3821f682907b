/*
 * Stand-in for the P2P streaming engine (com.galvilor), which no registry here serves.
 * A plain one: no peers and no tracker. parseStreamUrl hands back the origin URL, so the player
 * fetches every byte over HTTP itself, and the listeners are told that no peer is connected.
 */
package com.galvilor.sdk

import android.content.Context
import com.galvilor.core.p2p.EngineExceptionListener
import com.galvilor.core.p2p.MainThread
import com.galvilor.core.p2p.P2pConfig
import com.galvilor.core.p2p.P2pStatisticsListener
import com.galvilor.core.p2p.PlayerInteractor
import com.galvilor.core.playback.BufferedDurationProvider

class P2pEngine private constructor(val context: Context, val token: String, val config: P2pConfig) {

    companion object {
        private var instance: P2pEngine? = null

        @JvmStatic
        fun init(context: Context, token: String, config: P2pConfig): P2pEngine =
            P2pEngine(context.applicationContext, token, config).also { instance = it }

        /** The engine that init made; before init there is none. */
        @JvmStatic
        fun getInstance(): P2pEngine = instance ?: throw IllegalStateException("P2pEngine.init was not called")
    }

    private val statisticsListeners = mutableListOf<P2pStatisticsListener>()
    private val exceptionListeners = mutableListOf<EngineExceptionListener>()
    var bufferedDurationProvider: BufferedDurationProvider? = null
        private set

    /** Without peers the stream plays from its origin server. */
    fun parseStreamUrl(url: String): String = url

    fun setPlayerInteractor(interactor: PlayerInteractor): P2pEngine {
        bufferedDurationProvider = BufferedDurationProvider(config, null, true).also {
            it.playerHolder.playerInteractor = interactor
        }
        return this
    }

    fun addP2pStatisticsListener(listener: P2pStatisticsListener) {
        statisticsListeners.add(listener)
        MainThread.mainHandler.post {
            listener.onServerConnected(false)
            listener.onPeers(emptyList())
        }
    }

    fun registerExceptionListener(listener: EngineExceptionListener) {
        exceptionListeners.add(listener)
    }
}

/*
 * Stand-in for the P2P streaming engine (com.galvilor), which no registry here serves.
 * A plain one: no peers and no tracker. parseStreamUrl hands back the address of a local proxy
 * that fetches every byte from the origin server over HTTP; the statistics listeners hear those
 * bytes, and that no peer is connected.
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

    private var proxy: java.net.ServerSocket? = null
    private var origin: String = ""

    /** Without peers the stream plays from its origin server, through the local proxy. */
    fun parseStreamUrl(url: String): String {
        val uri = java.net.URI(url)
        if (uri.scheme != "http" && uri.scheme != "https") return url
        // An address of this proxy already is one: the player's fallbacks hand those back.
        if (uri.host == "127.0.0.1" && uri.port == proxy?.localPort) return url
        origin = "${uri.scheme}://${uri.rawAuthority}"
        val server = proxy ?: java.net.ServerSocket(0, 16, java.net.InetAddress.getByName("127.0.0.1")).also {
            proxy = it
            Thread({ while (!it.isClosed) runCatching { it.accept() }.getOrNull()?.let { c -> Thread { serve(c) }.start() } }, "p2p-proxy").apply { isDaemon = true }.start()
        }
        return "http://127.0.0.1:${server.localPort}${uri.rawPath}" + (uri.rawQuery?.let { "?$it" } ?: "")
    }

    /** Answers one GET from the player with the origin's answer, and reports the bytes. */
    private fun serve(client: java.net.Socket) = client.use { c ->
        val request = c.getInputStream().bufferedReader().readLine() ?: return
        val path = request.split(" ").getOrNull(1) ?: return
        val conn = java.net.URL(origin + path).openConnection() as java.net.HttpURLConnection
        val status = conn.responseCode
        val body = (if (status < 400) conn.inputStream else conn.errorStream)?.use { it.readBytes() } ?: ByteArray(0)
        val out = c.getOutputStream()
        out.write(("HTTP/1.1 $status OK\r\nContent-Type: ${conn.contentType ?: "application/octet-stream"}\r\n" +
            "Content-Length: ${body.size}\r\nConnection: close\r\n\r\n").toByteArray())
        out.write(body)
        out.flush()
        statisticsListeners.toList().forEach { it.onHttpDownloaded(body.size / 1024L) } // in KB, as the app reads it
    }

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

/*
 * Adds engine traffic callbacks to the player's running totals and mirrors received, uploaded,
 * peer count and connection status into its text views. Totals update on the calling thread, while
 * view writes go through runOnUiThread because Android views may only be changed on the UI thread.
 */
package com.callatec.p2p.ui.views

import com.galvilor.core.p2p.P2pStatisticsListener

class GalvilorP2pStatisticsListener(private val player: GalvilorPlayer) : P2pStatisticsListener {
    override fun onHttpDownloaded(value: Long) {
        player.totalHttpDownloaded += value
        player.runOnUiThread {
            val v = String.format("%.2f MB ", player.totalHttpDownloaded / 1024)
            player.binding.textviewReceive.text = v
        }
    }

    override fun onP2pDownloaded(value: Long, index: Int) {
        // P2P downloads only add to the total; no view is updated for them.
        player.totalP2pDownloaded += value
    }

    override fun onP2pUploaded(value: Long) {
        player.totalP2pUploaded += value
        player.runOnUiThread {
            val v = String.format("%.2f MB", player.totalP2pUploaded / 1024)
            player.binding.textviewSeedem.text = v
        }
    }

    override fun onPeers(peers: List<String>?) {
        player.runOnUiThread {
            // A null peer list shows as "Peers null", since the null size becomes the string
            // "null".
            val peersS = String.format("Peers %s", peers?.size.toString())
            player.binding.textviewTaxRate.text = peersS
        }
    }

    override fun onServerConnected(connected: Boolean) {
        player.isConnected = String.format("P2P %s", if (connected) "Conetado" else "Desconectado")
        player.runOnUiThread {
            player.binding.textviewStatusP2p.text = player.isConnected
        }
    }
}

/* Stand-in for the P2P streaming engine (com.galvilor): the base of the buffered-duration provider. */
package com.galvilor.core.abs

import com.galvilor.core.p2p.P2pConfig
import com.galvilor.core.p2p.P2pStatisticsListener
import com.galvilor.core.p2p.PlayerInteractor

abstract class AbstractBufferedDurationProvider(
    val config: P2pConfig,
    val listener: P2pStatisticsListener?,
    val enablePlayerInteractHandler: Boolean
) {
    class PlayerHolder {
        var playerInteractor: PlayerInteractor? = null
    }

    @JvmField
    val playerHolder = PlayerHolder()

    abstract fun disableDefault()
    abstract fun getBufferedDuration(): Long
}

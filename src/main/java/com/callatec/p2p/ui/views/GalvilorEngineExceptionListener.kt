/*
 * Sends every engine exception kind, whether tracker, signal, scheduler or other, to the same
 * recovery: direct HLS playback of the selected channel id, passed even when null.
 */
package com.callatec.p2p.ui.views

import com.galvilor.core.p2p.EngineExceptionListener
import com.galvilor.core.utils.EngineException

class GalvilorEngineExceptionListener(private val player: GalvilorPlayer) : EngineExceptionListener {
    override fun onTrackerException(exception: EngineException) {
        player.startDirectHls(player.channelSelected?.id)

    }
    override fun onSignalException(exception: EngineException) {
        player.startDirectHls(player.channelSelected?.id)

    }
    override fun onSchedulerException(exception: EngineException) {
        player.startDirectHls(player.channelSelected?.id)

    }
    override fun onOtherException(exception: EngineException) {
        player.startDirectHls(player.channelSelected?.id)
    }
}

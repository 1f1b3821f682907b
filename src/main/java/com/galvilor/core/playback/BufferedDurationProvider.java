/*
 * Reports buffered media duration, preferring a value read from the player on the main thread,
 * else falling back to 10000 or 0. disableDefault drops the 10000 fallback for the next
 * getBufferedDuration call only.
 */
package com.galvilor.core.playback;

import com.galvilor.core.abs.AbstractBufferedDurationProvider;
import com.galvilor.core.p2p.MainThread;
import com.galvilor.core.p2p.P2pConfig;
import com.galvilor.core.p2p.P2pStatisticsListener;
import com.orhanobut.logger.Logger;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BufferedDurationProvider extends AbstractBufferedDurationProvider {

    private boolean useDefault = true;

    public BufferedDurationProvider(P2pConfig config, P2pStatisticsListener listener, boolean enablePlayerInteractHandler) {
        super(config, listener, enablePlayerInteractHandler);
    }

    @Override
    public void disableDefault() {
        useDefault = false;
    }

    @Override
    public long getBufferedDuration() {
        long bufferTime = 0;
        if (useDefault) {
            bufferTime = 10000;
        }
        // Resetting here limits a disable to this one call, even when the player answers.
        useDefault = true;

        if (playerHolder.getPlayerInteractor() != null) {
            // Ask the player on the main thread, waiting at most 70 ms for the answer
            FutureTask<?> task = new FutureTask<>(new BufferedDurationCallable(this));
            MainThread.mainHandler.post(task);
            long value = -1;
            try {
                // Blocks the caller up to 70 ms; on timeout, failure or interrupt value stays -1.
                value = (Long) task.get(70, TimeUnit.MILLISECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                e.printStackTrace();
            }
            // Negative answers fall through to bufferTime, e.g. -1 yields 10000 unless
            // disableDefault ran first.
            if (value >= 0) {
                Logger.i("onBufferedDuration: " + value);
                return value;
            }
        }
        return bufferTime;
    }
}

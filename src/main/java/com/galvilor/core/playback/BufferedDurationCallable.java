package com.galvilor.core.playback;

import com.galvilor.core.p2p.PlayerInteractor;

import java.util.concurrent.Callable;

/**
 * Asks the provider's player interactor how much media is buffered ahead, in ms; -1 without one.
 */
public class BufferedDurationCallable implements Callable<Long> {

    private final BufferedDurationProvider provider;

    public BufferedDurationCallable(BufferedDurationProvider provider) {
        this.provider = provider;
    }

    @Override
    public Long call() {
        PlayerInteractor interactor = provider.playerHolder.getPlayerInteractor();
        return interactor == null ? -1L : interactor.onBufferedDuration();
    }
}

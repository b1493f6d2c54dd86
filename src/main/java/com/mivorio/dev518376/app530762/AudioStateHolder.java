package com.mivorio.dev518376.app530762;

/**
 * The states the audio service broadcasts.
 */
public final class AudioStateHolder {
    private AudioStateHolder() {
    }

    public enum PlaybackState {
        Playing, Paused, Stopped
    }
}

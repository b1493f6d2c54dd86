package com.mivorio.dev518376.app530762;

/**
 * Where a banner is placed.
 */
public final class AdSettings {
    private AdSettings() {
    }

    public enum Placement {
        CONTENT
    }
}

package com.mivorio.dev518376.app530762;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * Checks of what this device allows.
 */
final class BuildChecks {
    private BuildChecks() {
    }

    /** True when this device does not support wallpapers, or does not allow setting them. */
    static boolean isWallpaperDisabled() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported())
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed());
    }
}

package com.mivorio.dev518376.app530762;

import android.app.Activity;
import android.content.Intent;

/**
 * The device's own wallpaper picker, offered when no app takes the "set picture as" chooser.
 */
final class ActivityFallbackHelper {
    private ActivityFallbackHelper() {
    }

    /** Whether to use the chooser even before API 9; from API 9 on the chooser is the path anyway. */
    static boolean isChooserPreferred() {
        return false;
    }

    static boolean isFallbackAvailable() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void offerFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}

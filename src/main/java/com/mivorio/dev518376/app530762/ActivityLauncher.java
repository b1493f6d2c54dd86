/*
 * Starts the given intent from the given activity; a static-only helper that cannot be
 * instantiated.
 */
package com.mivorio.dev518376.app530762;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens from an activity.
 */
final class ActivityLauncher {
    private ActivityLauncher() {
    }

    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}

package com.mivorio.dev518376.app530762;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Resolves the style id of a screen's theme: the activity's own, else the application's.
 */
final class IdResolver {
    private IdResolver() {
    }

    static int resolveId(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                return context.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
                // Not declared: falls back to the application's theme
            }
        }
        return context.getApplicationInfo().theme;
    }
}

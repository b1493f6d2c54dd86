/*
 * Process-wide holder of a tracker that sends screen views and events only when that tracker is
 * set and the static flags allow it. GoogleAnalyticsHelper.initialize fills its fields.
 */
package com.mivorio.dev518376.app530762;

import android.content.Context;

import com.google.analytics.tracking.android.ak;
import com.google.analytics.tracking.android.u;
import com.google.analytics.tracking.android.z;

public final class EventTracker {
    u gaInstance;
    Context appContext;

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return InstanceHolder.instance;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isOptedOut() {
        return optedOut;
    }

    /**
     * Starts false, so nothing is sent until it is set.
     */
    private static boolean enabled;

    /**
     * Starts true. sendScreenView checks it, while sendEvent leaves that check to its callers.
     */
    private static boolean optedOut = true;

    static final class InstanceHolder {
        public static final EventTracker instance = new EventTracker();
    }

    ak tracker;

    public final void sendScreenView(String screenName) {
        if (tracker != null&& enabled && !optedOut) {
            // Set screen name.
            tracker.a("&cd", screenName);

            // Send a screen view.
            tracker.a(z.b().a());
        }
    }

    public final void sendEvent(String category, String action, String label, Long value) {
        if (tracker != null && enabled) {
            // A null label becomes the package name, while value may stay null.
            if (label == null) label = "com.mivorio.dev518376.app530762";

            // Build and send an Event.
            tracker.a(z.a(category, action, label, value).a());
        }
    }
}

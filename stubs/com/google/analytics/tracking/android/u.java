// Stand-in for the analytics library's entry point (GoogleAnalytics), which can't be had under
// this name: the app's opt-out flag and its trackers. Written from the app's calls only.
package com.google.analytics.tracking.android;

import android.content.Context;

public class u {
    private static u instance;

    private final Context context;
    private boolean optOut;

    private u(Context context) {
        this.context = context;
    }

    /** The instance of the context's application. */
    public static synchronized u a(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new u(appContext);
        }
        return instance;
    }

    /** Sets the app's opt-out: while it is set, no tracker sends a hit. */
    public void a(boolean optOut) {
        this.optOut = optOut;
    }

    /** Whether the app is opted out. */
    public boolean c() {
        return optOut;
    }

    /** A tracker with the given name and tracking id. */
    public ak a(String name, String trackingId) {
        return new ak(this, name, trackingId);
    }
}

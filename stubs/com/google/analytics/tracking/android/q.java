// Stand-in for the analytics library's hit dispatcher, which can't be had under this name. The
// stand-in's trackers write each hit as it is sent, so no hit waits for a dispatch.
package com.google.analytics.tracking.android;

public class q {
    private static final q instance = new q();

    private int periodSeconds;

    public static q a() {
        return instance;
    }

    /** Sets the dispatch period in seconds. */
    public void a(int periodSeconds) {
        this.periodSeconds = periodSeconds;
    }

    /** Dispatches now: nothing is pending, as hits are written when sent. */
    public void c() {
    }
}

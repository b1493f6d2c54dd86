// Stand-in for the analytics library's usage record, which can't be had under this name: which
// API calls the app made, not counting the library's own calls made while the flag is set.
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

public class t {
    public enum a_2 {
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP
    }

    private static final t instance = new t();

    private final Set<a_2> used = EnumSet.noneOf(a_2.class);
    private boolean internalCall;

    public static t a() {
        return instance;
    }

    public synchronized void a(a_2 usage) {
        if (!internalCall) {
            used.add(usage);
        }
    }

    /** Set while the library makes calls of its own. */
    public synchronized void a(boolean internalCall) {
        this.internalCall = internalCall;
    }
}

// Stand-in for the analytics library's Tracker, which can't be had under this name. A sent hit,
// with the tracker's params, is written to the log (tag "Analytics") instead of going to the
// analytics server; an opted-out app sends nothing.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ak {
    public static final String LOG_TAG = "Analytics";

    private final u analytics;
    private final Map<String, String> params = new HashMap<>();

    ak(u analytics, String name, String trackingId) {
        this.analytics = analytics;
        params.put("&tn", name);
        params.put("&tid", trackingId);
    }

    /** Sets a param that every later hit carries. */
    public void a(String key, String value) {
        params.put(key, value);
    }

    /** Sends a hit: its own params over the tracker's. */
    public void a(Map<String, String> hit) {
        if (analytics.c()) {
            return;
        }
        Map<String, String> sent = new TreeMap<>(params);
        sent.putAll(hit);
        Log.i(LOG_TAG, "hit " + sent);
    }
}

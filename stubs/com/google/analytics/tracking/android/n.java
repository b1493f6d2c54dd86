// Stand-in for the analytics library's uncaught-exception reporter, which can't be had under this
// name: it sends an exception hit, dispatches, then hands the exception on to the previous handler.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class n implements Thread.UncaughtExceptionHandler {
    private final ak tracker;
    private final q dispatcher;
    private final Thread.UncaughtExceptionHandler previous;

    public n(ak tracker, q dispatcher, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.dispatcher = dispatcher;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "exception");
        hit.put("&exd", throwable.getClass().getName() + " (@" + thread.getName() + ")");
        hit.put("&exf", "1");
        tracker.a(hit);
        dispatcher.c();
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}

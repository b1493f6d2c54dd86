// Stand-in for the analytics library's activity tracker (EasyTracker), which can't be had under
// this name. GoogleAnalyticsHelper keeps its session state in these fields: the hit after a new
// session starts is marked as a session start, and when the timer set at the last stop fires the
// app counts as in the background.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class l extends ak {
    /** Gives the time in ms. */
    public interface Clock {
        long a();
    }

    /** Screen names by activity class name. */
    public static class ScreenNames {
        private final Map<String, String> names = new HashMap<>();

        /** The screen name of the class, or null when it has none. */
        public String a(String className) {
            return names.get(className);
        }
    }

    /** Fires when no activity started in time after the last stop: the app is in the background. */
    public class a_2 extends TimerTask {
        public a_2(byte unused) {
        }

        @Override
        public void run() {
            j = false;
        }
    }

    private static l instance;
    private static Context instanceContext;

    /** Whether each activity start sends its own app view. */
    public boolean a = true;
    /** Started activities. */
    public int b;
    /** Session timeout in ms; 0 starts a new session on every return from the background. */
    public long c = 30000L;
    /** When the last activity stopped. */
    public long d;
    /** Screen names already looked up, by activity class name. */
    public final Map<String, String> e = new HashMap<>();
    public final ScreenNames f = new ScreenNames();
    public Clock g = new Clock() {
        @Override
        public long a() {
            return System.currentTimeMillis();
        }
    };
    public Timer h;
    public TimerTask i;
    /** Whether the app is in the foreground. */
    public boolean j;
    /** Whether the next hit starts a new session. */
    public boolean k;

    private l(Context context) {
        super(u.a(context), "easy", "");
    }

    /** The tracker of the context's application. */
    public static synchronized l a(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instanceContext != appContext) {
            instance = new l(appContext);
            instanceContext = appContext;
        }
        return instance;
    }

    /** Cancels the pending background timer. */
    public synchronized void a() {
        if (h != null) {
            h.cancel();
            h = null;
        }
    }

    @Override
    public void a(Map<String, String> hit) {
        if (k) {
            hit = new HashMap<>(hit);
            hit.put("&sc", "start");
            k = false;
        }
        super.a(hit);
    }
}

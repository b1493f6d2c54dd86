/*
 * Routes analytics calls through up to three paths, each switched by a static flag: a tracker
 * obtained from class l for the stored context, the EventTracker singleton, and LazySingleton. The
 * enable_analytics preference is read and written here. initialize must run first to store the
 * context that the tracker paths need. Activity start and stop calls adjust a counter on that
 * tracker and, when it drops to zero, schedule a one-second timer.
 */
package com.mivorio.dev518376.app530762;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.google.analytics.tracking.android.ak;
import com.google.analytics.tracking.android.l;
import com.google.analytics.tracking.android.q;
import com.google.analytics.tracking.android.u;
import com.google.analytics.tracking.android.z;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public final class GoogleAnalyticsHelper {

	/**
	 * Writes enable_analytics as false with apply, which stores asynchronously. A null context or
	 * preferences object leaves the preference unchanged.
	 */
	static void savePrefDisabled(Context context)
	{
		if (context != null)
		{
			// Save the new preference
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			if (sharedPrefs != null)
			{
				SharedPreferences.Editor spe = sharedPrefs.edit();
				spe.putBoolean("enable_analytics", false);
				spe.apply();
			}
		}
	}

	/**
	 * Of the three path flags, only this one starts true. isTrackingEnabled returns true if any of
	 * them is set.
	 */
	private static boolean analyticsEnabled = true;
	private static boolean customTrackingEnabled = false;
	private static boolean holderEnabled = false;
	private static Context appContext = null;

	/**
	 * A missing key counts as enabled, but a null context returns false.
	 */
	static boolean isAnalyticsEnabled(Context context)
	{
		if (context != null) {
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			if (sharedPrefs != null) {
				return sharedPrefs.getBoolean("enable_analytics", true);
			}
		}

		return false;
	}

	static void syncOptOutFromPrefs(Context context)
	{
		// Skipped unless some path is enabled. The instance from u receives the inverse of the
		// stored preference.
		if (isTrackingEnabled())
		{
			boolean optedIn = isAnalyticsEnabled(context);
			u.a(context).a(!optedIn);
		}
	}

	static boolean isTrackingEnabled()
	{
		return
				analyticsEnabled ||
				customTrackingEnabled ||
				holderEnabled;
	}

	static void trackEventWithLabel(String category, String action, String label)
	{
		// Sends only after initialize has stored a non-null context.
		if (analyticsEnabled && appContext != null)
		{
			ak gaTracker = l.a(appContext);

			gaTracker.a(z.a(category, action, label, null).a());
		}
	}

	static void trackEvent(String category, String action)
	{
		if (customTrackingEnabled)
		{
			EventTracker gaTracker = EventTracker.getInstance();

			// The opt-out check sits here because EventTracker.sendEvent does not make it.
			if (!EventTracker.isOptedOut())
			{
				gaTracker.sendEvent(category, action, null, null);
			}
		}
	}

	private static void trackAdEvent(String category, String action)
	{
		// Each call below checks its own flag, so any combination of paths may send.
		trackEventWithLabel(category, action, null);
		trackEvent(category, action);
		initSingletonB();
	}

	/**
	 * Touches the lazily created singleton when it is enabled.
	 */
	static void initSingletonB()
	{
		if (holderEnabled) {
			// Reading the holder field triggers class initialisation, which builds the single
			// instance on first use.
			LazySingleton instance = LazySingleton.InstanceHolder.instance;
		}
	}

	static void onAdReceived()
	{
		trackAdEvent("AdMob", "Received");
	}

	static void onAdFailed()
	{
		trackAdEvent("AdMob", "Failed (Nothing Received)");
	}

	static void onAdClicked()
	{
		trackAdEvent("AdMob", "Clicked");
	}

	static void initSingletonA()
	{
		if (holderEnabled) {
			LazySingleton instance = LazySingleton.InstanceHolder.instance;
		}
	}

	static void handlePreferenceChange(Context context, boolean disableAnalytics)
	{
		u.a(context).a(disableAnalytics);

		if (customTrackingEnabled) {
			// The disable event and q.a().c() come before gaInstance receives the flag, and the
			// enable event comes after it.
			if (disableAnalytics) {
				trackAdEvent("Analytics", "Disabled in Prefs");
				q.a().c();
			}


			EventTracker eventTracker = EventTracker.getInstance();
			if (eventTracker.gaInstance != null) {
				eventTracker.gaInstance.a(disableAnalytics);
			}

			if (!disableAnalytics) {
				trackAdEvent("Analytics", "Enabled in Prefs");
			}
		}
		else if (holderEnabled) {
			if (disableAnalytics) {
				trackAdEvent("Analytics", "Disabled in Prefs");
				q.a().c();
			}


			LazySingleton instance = LazySingleton.InstanceHolder.instance;

			if (!disableAnalytics) {
				trackAdEvent("Analytics", "Enabled in Prefs");
			}
		}
	}

	/**
	 * Stores the context and sets up the custom tracker.
	 *
	 * @param context
	 */
	static void initialize(Context context) {
		// Stored even when null, which keeps trackEventWithLabel and sendScreenName from sending.
		appContext = context;
		if (customTrackingEnabled) {
			EventTracker eventTracker = EventTracker.getInstance();
			// Taken before the fields below are set, so the first-run block runs only while no
			// earlier call has stored a context. A call with a null context keeps it true for the
			// next call.
			boolean isFirstRun = eventTracker.appContext == null;
			if (context != null && EventTracker.isEnabled()) {
				eventTracker.appContext = context.getApplicationContext();
				eventTracker.gaInstance = u.a(context);
				eventTracker.tracker = eventTracker.gaInstance.a("", "");
				eventTracker.tracker.a("&aip", "1");
				eventTracker.tracker.a("&av", "5.3.20");
			}

			if (isFirstRun && eventTracker.tracker != null) {
				// First run: store the opt-out state in the prefs and install the exception reporter
				boolean disableAnalytics = u.a(eventTracker.appContext).c();
				if (eventTracker.appContext != null) {
					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(eventTracker.appContext);
					if (sharedPrefs != null) {
						SharedPreferences.Editor spe = sharedPrefs.edit();
						// Stores the inverse of the value read from the u instance. commit writes
						// synchronously before the handler is installed.
						spe.putBoolean("enable_analytics", !disableAnalytics);
						spe.commit();
					}
				}

				q.a().a(300);

				// Chain to the existing default uncaught exception handler.
				Thread.UncaughtExceptionHandler existingUncaughtExceptionHandler = Thread
						.getDefaultUncaughtExceptionHandler();

				Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new com.google.analytics.tracking.android.n(
						eventTracker.tracker,
						q.a(),
						existingUncaughtExceptionHandler,
						eventTracker.appContext);

				Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
			}
		}

		initSingletonA();
	}

	static void disableTracking(Context appContext)
	{
		// Does nothing when all three flags are false.
		if (isTrackingEnabled()) {
			u.a(appContext).a(true);
		}
	}

	/**
	 * Sends a screen view through the custom tracker.
	 */
	static void sendAppScreen(String appScreen)
	{
		if (customTrackingEnabled) {
			EventTracker.getInstance().sendScreenView(appScreen);
		}
	}

	static void sendScreenName(String name)
	{
		// Same two steps as EventTracker.sendScreenView, run against the tracker from l.
		if (analyticsEnabled && appContext != null)
		{
			ak gaTracker = l.a(appContext);
			gaTracker.a("&cd", name);
			gaTracker.a(z.b().a());
		}
	}

	static void onActivityStart(Activity activity, String name)
	{
		if (analyticsEnabled) {
			l easyTracker = l.a(activity);
			com.google.analytics.tracking.android.t.a()
					.a(com.google.analytics.tracking.android.t.a_2.EASY_TRACKER_ACTIVITY_START);
			easyTracker.a();
			// Coming back to the foreground after the timeout starts a new session
			if (!easyTracker.j && easyTracker.b == 0
					&& !(easyTracker.c != 0L && (easyTracker.c <= 0L || easyTracker.g.a() <= easyTracker.d + easyTracker.c))) {
				// Reached when j is false, b is 0, and either c is 0 or g.a() exceeds d + c. With
				// c=30, d=100 and g.a()=140, 140 > 130, so k is set. A negative c never sets k.
				easyTracker.k = true;
			}
			easyTracker.j = true;
			// Incremented after the check above, so that check sees the value from before this
			// start.
			easyTracker.b++;
			if (easyTracker.a) {
				Map<String, String> params = new HashMap<>();
				params.put("&t", "appview");
				com.google.analytics.tracking.android.t.a().a(true);
				String canonicalName = activity.getClass().getCanonicalName();
				String screenName;
				// Screen names are cached by canonical class name. On a miss f.a is asked, the
				// class name is the fallback, and the result is cached either way.
				if (easyTracker.e.containsKey(canonicalName)) {
					screenName = easyTracker.e.get(canonicalName);
				} else {
					screenName = easyTracker.f.a(canonicalName);
					if (screenName == null) {
						screenName = canonicalName;
					}
					easyTracker.e.put(canonicalName, screenName);
				}
				easyTracker.a("&cd", screenName);
				easyTracker.a(params);
				com.google.analytics.tracking.android.t.a().a(false);
			}
		}

		if (customTrackingEnabled) {
			EventTracker eventTracker = EventTracker.getInstance();
			if (!EventTracker.isOptedOut()) {
				eventTracker.sendScreenView(name);
			}
		}

		if (holderEnabled) {
			LazySingleton instance = LazySingleton.InstanceHolder.instance;
		}
	}

	static void onActivityStop(Activity activity)
	{
		if (analyticsEnabled) {
			l easyTracker = l.a(activity);
			com.google.analytics.tracking.android.t.a()
					.a(com.google.analytics.tracking.android.t.a_2.EASY_TRACKER_ACTIVITY_STOP);
			easyTracker.b--;
			// Clamped so that a stop without a matching start leaves 0, not -1.
			easyTracker.b = Math.max(0, easyTracker.b);
			easyTracker.d = easyTracker.g.a();
			if (easyTracker.b == 0) {
				// No activity left in the foreground: wait before treating the app as backgrounded
				easyTracker.a();
				easyTracker.i = easyTracker.new a_2((byte) 0);
				easyTracker.h = new Timer("waitForActivityStart");
				// Runs the task once, 1000 ms after this stop. d already holds the time read from
				// g.a() above.
				easyTracker.h.schedule(easyTracker.i, 1000L);
			}
		}

		if (customTrackingEnabled) {
			EventTracker eventTracker = EventTracker.getInstance();
			if (!EventTracker.isOptedOut()) {
				// Sends empty strings and a value of 0. Because the label is empty rather than
				// null, the package-name default does not apply.
				eventTracker.sendEvent("", "", "", 0L);
			}
		}

		if (holderEnabled) {
			LazySingleton instance = LazySingleton.InstanceHolder.instance;
		}
	}


}

/*
 * Checks what the analytics layer logs. Opening a photo must write screen hits. An opt-out must
 * stop all hits, whether it comes from a preference change or from a stored preference read at
 * application start. A return from the background must start a new session only after enough time.
 * Hits are read from the log through GridScreenTest.hits().
 */
package com.mivorio.dev518376.app530762;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.preference.PreferenceManager;

import com.google.analytics.tracking.android.l;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startingTheAppAndOpeningAPhotoWritesScreenHits() {
        GridScreenTest.openPhoto(0);
        String hits = GridScreenTest.hits().toString();
        // The grid's session-start hit, followed by the screen-name hit that
        // MivorioActivity.onStart builds as type, colon, title.
        assertTrue(hits, hits.contains("&cd=com.mivorio.dev518376.app530762.Gallery73107, &sc=start, &t=appview"));
        assertTrue(hits, hits.contains("&cd=Photo Index: Gallery, &t=appview"));
        assertTrue(hits, hits.contains("&cd=com.mivorio.dev518376.app530762.Gallery73107_Content, &t=appview"));
        assertTrue(hits, hits.contains("&cd=Photo: Gallery, &t=appview"));
    }

    @Test
    public void optingOutInThePreferencesStopsEveryHitAndOptingInResumesThem() {
        GoogleAnalyticsHelper.handlePreferenceChange(app, true);
        GridScreenTest.startGrid();
        assertEquals(0, GridScreenTest.hits().size());

        GoogleAnalyticsHelper.handlePreferenceChange(app, false);
        GridScreenTest.startGrid();
        assertFalse(GridScreenTest.hits().isEmpty());
    }

    @Test
    public void aStoredOptOutAppliesFromTheAppsStart() {
        // Writing the preference and then calling onCreate again makes MivorioApplication sync the
        // opt-out, as it does at a real start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_analytics", false).commit();
        app.onCreate();
        GridScreenTest.startGrid();
        assertEquals(0, GridScreenTest.hits().size());
    }

    @Test
    public void returningFromTheBackgroundStartsANewSessionOnlyAfterTheTimeout() throws Exception {
        ActivityController<Gallery73107> grid = Robolectric.buildActivity(Gallery73107.class).setup();
        final l tracker = l.a(app);
        final long[] now = { 1000000L };
        // The tracker's clock is replaced by the now array, starting at 1000000, so the test moves
        // time forward by hand.
        tracker.g = () -> now[0];

        grid.pause().stop();
        GridScreenTest.idleUntil(() -> !tracker.j);
        // After half of tracker.c, the restart must log no session start. In the second round,
        // tracker.c + 1 must log one.
        now[0] += tracker.c / 2;
        // Clearing the log first keeps the start hit from the initial setup out of the check.
        ShadowLog.clear();
        grid.restart();
        assertFalse(GridScreenTest.hits().toString().contains("&sc=start"));

        grid.stop();
        GridScreenTest.idleUntil(() -> !tracker.j);
        now[0] += tracker.c + 1;
        ShadowLog.clear();
        grid.restart();
        assertTrue(GridScreenTest.hits().toString().contains("&sc=start"));
    }
}

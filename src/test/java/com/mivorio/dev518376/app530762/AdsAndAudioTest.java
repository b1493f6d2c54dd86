/*
 * Checks the banner flow and the audio broadcast receiver under Robolectric, reading analytics
 * events from the log through GridScreenTest.hits(). The banner test drives one grid screen
 * through setup, a click and a stop-restart cycle, then passes a null layout, then opens the photo
 * screen. The receiver test sets InterstitialHelperBase's shared static fields directly and checks
 * how three broadcast states change them.
 */
package com.mivorio.dev518376.app530762;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAudioTest {
    @Test
    public void bothScreensShowTheBannerWhichReportsItsEventsAndReloadsOnReturn() {
        ActivityController<Gallery73107> controller = Robolectric.buildActivity(Gallery73107.class).setup();
        LinearLayout adLayout = controller.get().findViewById(R.id.contentAdLayout);
        assertEquals(1, adLayout.getChildCount());
        TextView banner = (TextView) adLayout.getChildAt(0);
        assertEquals("Ad", banner.getText().toString());
        // Hits accumulate in the log during the test, so these contains checks match events logged
        // at any earlier point.
        assertTrue(GridScreenTest.hits().toString().contains("&ea=Received, &ec=AdMob"));

        banner.performClick();
        assertTrue(GridScreenTest.hits().toString().contains("&ea=Clicked, &ec=AdMob"));

        // A restart must load a fresh banner: there is still one child but it is a different view,
        // so the old one was removed rather than kept.
        controller.pause().stop().restart().resume();
        assertEquals(1, adLayout.getChildCount());
        assertNotSame(banner, adLayout.getChildAt(0));

        // A null layout takes the failure branch and reports the failed event instead of adding a
        // view.
        AdHelper.loadBannerAd(controller.get(), null, AdSettings.Placement.CONTENT);
        assertTrue(GridScreenTest.hits().toString().contains("&ea=Failed (Nothing Received), &ec=AdMob"));

        LinearLayout photoAdLayout = GridScreenTest.openPhoto(0).findViewById(R.id.contentAdLayout);
        assertEquals("Ad", ((TextView) photoAdLayout.getChildAt(0)).getText().toString());
    }

    @Test
    public void audioReceiverTakesThePausedItemOnceAndRejectsAnUnknownState() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem earlier = new AudioItem();
        InterstitialHelperBase.currentAudioItem = earlier;
        InterstitialHelperBase.pendingAudioRestore = true;

        // A Playing state must leave both fields untouched.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
        assertSame(earlier, InterstitialHelperBase.currentAudioItem);
        assertTrue(InterstitialHelperBase.pendingAudioRestore);

        // The state and item extras share the code's hidden (empty) name, so the item read here is
        // what that extra holds as an AudioItem: none
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        assertNull(InterstitialHelperBase.currentAudioItem);
        assertFalse(InterstitialHelperBase.pendingAudioRestore);

        try {
            // An unrecognised state name must throw IllegalArgumentException rather than be
            // ignored.
            receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Rewinding"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}

/*
 * Tests the photo screen opened from the grid: the starting page and paging, which menu items
 * exist, the caption toggle across live pages and recreation, Up back to the grid, and the detail
 * toolbar colour. Pages are reached through pagerAdapter.fragmentRefs, whose entries are unwrapped
 * with get(), so page() only works for pages the pager has created.
 */
package com.mivorio.dev518376.app530762;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {
    private static View page(Gallery73107_Content photo, int index) {
        Fragment fragment = photo.pagerAdapter.fragmentRefs.get(index).get();
        return fragment.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnTheTappedPhotoAndPagesToTheNext() {
        Gallery73107_Content photo = GridScreenTest.openPhoto(1);
        assertEquals(1, photo.viewPager.getCurrentItem());
        assertEquals("Ember", text(page(photo, 1), R.id.title));
        // Captions start hidden the first time the screen opens.
        assertEquals(View.GONE, page(photo, 1).findViewById(R.id.caption_area).getVisibility());
        // 16dp between pages, at density 1
        assertEquals(16, photo.viewPager.getPageMargin());

        // Jumping without smooth scrolling and then idling the looper lets the pager create page 2
        // before it is read.
        photo.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Moss", text(page(photo, 2), R.id.title));
        assertEquals("Green stone by the river", text(page(photo, 2), R.id.caption));
    }

    @Test
    public void menusOfferWallpaperAndShareButNoCaptionsToggle() {
        Gallery73107_Content photo = GridScreenTest.openPhoto(0);
        Menu options = shadowOf(photo).getOptionsMenu();
        assertNotNull(options.findItem(R.id.set_as_wallpaper));
        assertNotNull(options.findItem(R.id.share));
        // The options menu has no captions item, yet onOptionsItemSelected still handles
        // R.id.captions, as the caption test shows.
        assertNull(options.findItem(R.id.captions));

        assertTrue(page(photo, 0).findViewById(R.id.photo).performLongClick());
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        // The context menu must hold exactly these two items, in this order.
        assertEquals(2, items.getCount());
        assertEquals("Set as wallpaper", items.getItem(0).toString());
        assertEquals("Share", items.getItem(1).toString());
    }

    @Test
    public void captionsToggleOnLivePagesAndTheStateSurvivesRecreation() {
        ActivityController<Gallery73107_Content> controller = GridScreenTest.openPhotoController(1);
        // Hidden stays hidden: without the saved state the screen would come back with captions shown
        controller.recreate();
        assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption_area).getVisibility());

        // Sends the captions item straight to onOptionsItemSelected, since the options menu does
        // not show it.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(controller.get(), 1).findViewById(R.id.caption_area).getVisibility());
        // Page 2, beside the current page, changes as well, so the toggle reaches each live page
        // and not only the one in view.
        assertEquals(View.VISIBLE, page(controller.get(), 2).findViewById(R.id.caption_area).getVisibility());

        controller.recreate();
        // After a second recreation the shown state is kept too, so both values survive.
        assertEquals(View.VISIBLE, page(controller.get(), 1).findViewById(R.id.caption_area).getVisibility());
    }

    @Test
    public void upOnThePhotoScreenReturnsToTheGrid() {
        // The grid must not show Up, while the photo screen must.
        assertEquals(0, GridScreenTest.startGrid().getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        Gallery73107_Content photo = GridScreenTest.openPhoto(0);
        assertTrue((photo.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        Toolbar toolbar = photo.findViewById(R.id.toolbar);
        // Clicks each ImageButton child of the toolbar to press the Up arrow, which reaches
        // onOptionsItemSelected as android.R.id.home.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        Intent up = shadowOf(photo).getNextStartedActivity();
        assertEquals(Gallery73107.class.getName(), up.getComponent().getClassName());
        // MivorioActivity starts the parent with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(photo.isFinishing());
    }

    @Test
    public void thePhotoScreensToolbarTakesThePinnedDetailStyle() {
        Gallery73107_Content photo = GridScreenTest.openPhoto(0);
        ColorDrawable background = (ColorDrawable) photo.findViewById(R.id.toolbar).getBackground();
        // The toolbar must take the toolbar_pinned colour and differ from the grid's, which shows
        // the detail style was applied.
        assertEquals(photo.getResources().getColor(R.color.toolbar_pinned), background.getColor());
        ColorDrawable gridBackground = (ColorDrawable) GridScreenTest.startGrid().findViewById(R.id.toolbar).getBackground();
        assertFalse(gridBackground.getColor() == background.getColor());
    }
}

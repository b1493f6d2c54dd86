/*
 * Holds the grid screen tests and the helpers the other test classes share. The helpers start the
 * grid, open a photo through a thumbnail tap, pick from a context menu, read analytics hits from
 * the log, and idle the main looper while background image tasks run. The tests check the grid's
 * layout numbers, that a tap opens the photo screen at the right index, and that ImageLoadTask
 * caches a decoded image even when its view no longer wants it.
 */
package com.mivorio.dev518376.app530762;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GridScreenTest {
    /** Runs the main looper until the condition holds, while background tasks finish. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds of a 10 ms sleep, about three seconds. The sleep gives the AsyncTask
        // pool threads time to work, and idling the looper runs what they posted back.
        for (int tries = 0; tries < 300 && !condition.call(); tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout fails with a message instead of passing
        // silently.
        assertTrue("timed out", condition.call());
    }

    static Gallery73107 startGrid() {
        return Robolectric.buildActivity(Gallery73107.class).setup().get();
    }

    /** Starts the app and taps the thumbnail at the index, then starts the screen that opens. */
    static ActivityController<Gallery73107_Content> openPhotoController(int index) {
        Gallery73107 grid = startGrid();
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(index).performClick();
        // Robolectric only records the intent the grid tried to start, so the photo screen is
        // built from that recorded intent.
        return Robolectric.buildActivity(Gallery73107_Content.class, shadowOf(grid).getNextStartedActivity()).setup();
    }

    static Gallery73107_Content openPhoto(int index) {
        return openPhotoController(index).get();
    }

    /** Long-presses the view and picks the item with that title from the context menu. */
    static void chooseFromContextMenu(View view, String title) {
        assertTrue(view.performLongClick());
        // The shown code reads the context menu as the latest AlertDialog and looks up its items
        // by their text.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i).toString().equals(title)) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The analytics hits written to the log. */
    static List<String> hits() {
        List<String> hits = new ArrayList<>();
        // Only entries under the Analytics tag count, and they are copied into a new list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            hits.add(item.msg);
        }
        return hits;
    }

    @Test
    public void launcherShowsTitledGridWithOneLoadedThumbnailPerPhoto() throws Exception {
        Gallery73107 grid = startGrid();
        assertEquals("Gallery", ((Toolbar) grid.findViewById(R.id.toolbar)).getTitle());
        final RecyclerView recycler = grid.findViewById(R.id.recycler);
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertEquals(4, recycler.getChildCount());
        // Robolectric's 320x470 px display: 106 px thumbnails fit 3.02 times, so 4 columns of 80 px
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        ImageView first = recycler.getChildAt(0).findViewById(R.id.thumbnail);
        assertEquals(80, first.getLayoutParams().width);
        // 4dp apart: 2dp (2 px at density 1) on each side of each item
        assertEquals(2, recycler.getLayoutManager().getLeftDecorationWidth(recycler.getChildAt(0)));
        // Done only when each thumbnail has a drawable and a null tag, since ImageLoadTask clears
        // the tag when it sets the image.
        idleUntil(() -> {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
                if (thumbnail.getDrawable() == null || thumbnail.getTag() != null) return false;
            }
            return true;
        });
        // The drawable's intrinsic width, 160, differs from the 80 px view width, because
        // decodeStream is called with no options and the view's size does not limit the decode.
        assertEquals(160, first.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void tappingTheSecondThumbnailOpensThePhotoScreenAtIndexOne() {
        Gallery73107 grid = startGrid();
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        recycler.getChildAt(1).performClick();
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery73107_Content.class.getName(), opened.getComponent().getClassName());
        // The index travels as the index_position extra. With -1 as the default, a missing extra
        // fails the check.
        assertEquals(1, opened.getIntExtra("index_position", -1));
    }

    @Test
    public void loadedImageIsCachedButLeftOffAViewWhoseTagMovedOn() throws Exception {
        Gallery73107 grid = startGrid();
        final ImageView view = new ImageView(grid);
        final String asset = "Gallery73107/gallery_0/moss.jpg";
        // The tag names another asset, as when a recycled view has moved on before the load ends.
        view.setTag("Gallery73107/gallery_0/tide.jpg");
        final ImageCache cache = ImageCache.getInstance(grid);
        final ImageLoadTask task = new ImageLoadTask(view, asset);
        task.execute();
        idleUntil(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertNull(view.getDrawable());
        assertEquals("Gallery73107/gallery_0/tide.jpg", view.getTag());
        // A null task works here only because the cached hit returns before the task is touched; a
        // miss would call executeOnExecutor on it.
        assertNotNull(cache.loadDrawable(asset, null));
    }
}

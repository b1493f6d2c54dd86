/*
 * Starts the app's launcher screen and waits until every grid thumbnail has an image, then prints
 * the application, the screen and its toolbar title, and each thumbnail's file name, view size and
 * image size. The wait polls the main looper instead of waiting on a callback, so it gives up
 * after a bounded number of rounds and prints whatever has loaded by then.
 */
package com.mivorio.dev518376.app530762;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, on Robolectric as the Android host: finds the launcher activity through the
 * manifest's MAIN/LAUNCHER intent, starts it under the application, lets it lay out and prints
 * what the screen shows. Not part of the test suite; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first activity that matches MAIN/LAUNCHER in this package; if none
        // matches, the list is empty and get(0) throws IndexOutOfBoundsException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // At most 200 rounds of a 10 ms sleep and an idle, about 2 s in all. The sleep lets work
        // off the main thread advance, and idle then runs whatever it posted to the main looper.
        // The loop stops early once allShown holds.
        for (int tries = 0; tries < 200 && !allShown(grid); tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Application: " + activity.getApplication().getClass().getSimpleName());
        System.out.println("Screen: " + screen.getSimpleName() + ", toolbar title \""
                + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + "\"");
        // Child i is paired with array entry i, so a grid with more children than entries throws
        // ArrayIndexOutOfBoundsException.
        String[] files = activity.getResources().getStringArray(R.array.Gallery73107_photo_index_files);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // "loading" marks a thumbnail whose drawable is still null, which happens when the 200
            // rounds ran out first.
            System.out.println("Thumbnail " + i + ": " + files[i] + ", " + thumbnail.getWidth() + "x" + thumbnail.getHeight()
                    + " px, image " + (thumbnail.getDrawable() == null ? "loading"
                    : thumbnail.getDrawable().getIntrinsicWidth() + "x" + thumbnail.getDrawable().getIntrinsicHeight()));
        }
    }

    /**
     * Returns false as soon as one thumbnail has no drawable. An empty grid also gives false, so
     * the caller keeps waiting until at least one child is laid out.
     */
    private static boolean allShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) return false;
        }
        return grid.getChildCount() > 0;
    }
}

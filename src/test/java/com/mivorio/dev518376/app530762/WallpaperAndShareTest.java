/*
 * Checks the "set as wallpaper" and "share" actions on the grid screen (Gallery73107) and the
 * photo screen (Gallery73107_Content), and the asset content provider's answers. Each test starts
 * a screen through the GridScreenTest helpers, fires the action from a context menu or a menu
 * item, and then inspects what the shadows recorded. That covers the started chooser and its
 * wrapped intent, MediaStore inserts, files under Pictures, analytics hit text, toasts and
 * permission requests with code 2. Storage permission starts out ungranted in each test. A test
 * either grants it on the shadow application first or delivers a grant or denial to
 * onRequestPermissionsResult itself. Bytes received through a uri or a copy are compared with the
 * asset of the same name under Gallery73107/gallery_0.
 */
package com.mivorio.dev518376.app530762;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.common.io.ByteStreams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAndShareTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The try-with-resources closes the given stream even when reading fails, so callers can pass
     * a freshly opened stream inline.
     */
    private static byte[] bytes(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return ByteStreams.toByteArray(stream);
        }
    }

    /**
     * Names are relative to Gallery73107/gallery_0/, so asset("moss.jpg") reads
     * Gallery73107/gallery_0/moss.jpg.
     */
    private static byte[] asset(String name) throws IOException {
        return bytes(RuntimeEnvironment.getApplication().getAssets().open("Gallery73107/gallery_0/" + name));
    }

    /**
     * index is the position among the RecyclerView's laid-out children, and getChildAt gives null
     * for an index past them.
     */
    private static View thumbnail(Gallery73107 grid, int index) {
        return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(index);
    }

    private static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /** Counts the copies in the folders that the app made under Pictures. */
    private static int savedWallpapers() {
        int count = 0;
        // listFiles returns null when Pictures doesn't exist or can't be listed, and that is
        // counted as no folders. Only files inside subfolders count; a loose file directly in
        // Pictures does not.
        File[] folders = pictures().listFiles(File::isDirectory);
        for (File folder : folders == null ? new File[0] : folders) {
            count += folder.list().length;
        }
        return count;
    }

    /** Checks the "set picture as" chooser: a MediaStore uri of the photo's copy in the Pictures folder. */
    private static void assertOfferedAsPicture(Activity screen, String photo) throws IOException {
        // Consumes the next recorded start. The real intent is expected inside the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(MediaStore.AUTHORITY, attach.getData().getAuthority());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(screen.getContentResolver()).getInsertStatements();
        // The last insert is used, so inserts from earlier actions in the same test don't affect
        // the check.
        ContentValues row = inserts.get(inserts.size() - 1).getContentValues();
        File copy = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(pictures(), copy.getParentFile().getParentFile());
        assertArrayEquals(asset(photo), bytes(new FileInputStream(copy)));
        // The expected text needs the &ea, &ec and &el params to appear adjacent and in that
        // order.
        assertTrue(GridScreenTest.hits().toString().contains("&ea=Set picture as, &ec=Photo, &el=Gallery73107/gallery_0/" + photo));
    }

    @Test
    public void gridSetsWallpaperOnceStorageIsGranted() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        Gallery73107 grid = GridScreenTest.startGrid();
        // Child 1 of the grid is ember.jpg, as the check below expects.
        GridScreenTest.chooseFromContextMenu(thumbnail(grid, 1), "Set as wallpaper");
        assertOfferedAsPicture(grid, "ember.jpg");
    }

    @Test
    public void gridCopiesNothingWhenStorageIsDenied() {
        Gallery73107 grid = GridScreenTest.startGrid();
        int before = savedWallpapers();
        GridScreenTest.chooseFromContextMenu(thumbnail(grid, 1), "Set as wallpaper");
        // With no grant, the action asks for storage with request code 2 instead of copying.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        // Discards the start recorded before the result, so the final assertNull sees only what
        // the denial leads to.
        shadowOf(grid).getNextStartedActivity();
        grid.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals(before, savedWallpapers());
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void whenNoAppTakesTheChooserTheGridSetsTheWallpaperItselfAndToastsOnce() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. Nothing is registered here, so the chooser fails and the grid
        // has to set the bitmap through WallpaperManager.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery73107 grid = GridScreenTest.startGrid();
        // Child 2 is moss.jpg, which is the label the hit check expects.
        GridScreenTest.chooseFromContextMenu(thumbnail(grid, 2), "Set as wallpaper");
        assertNotNull(shadowOf(WallpaperManager.getInstance(grid)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(GridScreenTest.hits().toString().contains("&ea=Set as wallpaper, &ec=Photo, &el=Gallery73107/gallery_0/moss.jpg"));

        // Two change broadcasts but one expected toast: the screen answers only the first
        // wallpaper change after the action. idle delivers both before counting.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoScreenAsksWithARationaleThenOffersThePhoto() throws IOException {
        Gallery73107_Content photo = GridScreenTest.openPhoto(3);
        // With a rationale wanted, the menu action shows a dialog instead of asking right away.
        shadowOf(photo.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        shadowOf(photo).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The permission request follows the positive click only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(photo).getLastRequestedPermission().requestCode);

        // The shadow grant comes before the granted result, so any permission check the screen
        // makes while copying passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        photo.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertOfferedAsPicture(photo, "tide.jpg");
    }

    @Test
    public void photoScreenCopiesNothingWhenDeniedAndOffersThePickerWhenNoAppTakesTheChooser() {
        Gallery73107_Content photo = GridScreenTest.openPhoto(0);
        int before = savedWallpapers();
        GridScreenTest.chooseFromContextMenu(photo.findViewById(R.id.photo), "Set as wallpaper");
        assertEquals(2, shadowOf(photo).getLastRequestedPermission().requestCode);
        shadowOf(photo).getNextStartedActivity();
        photo.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals(before, savedWallpapers());
        assertNull(shadowOf(photo).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The chooser still has no taker, so the screen falls back to ACTION_SET_WALLPAPER. This
        // fake picker, with the DEFAULT category, makes that intent resolve instead of throwing.
        ComponentName picker = new ComponentName("com.example.wallpapers", "com.example.wallpapers.Picker");
        shadowOf(photo.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter pickerFilter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        pickerFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(photo.getPackageManager()).addIntentFilterForActivity(picker, pickerFilter);
        GridScreenTest.chooseFromContextMenu(photo.findViewById(R.id.photo), "Set as wallpaper");
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(photo).getNextStartedActivity().getAction());
    }

    @Test
    public void gridSharesThePhotoThroughTheAssetProvider() throws IOException {
        Gallery73107 grid = GridScreenTest.startGrid();
        GridScreenTest.chooseFromContextMenu(thumbnail(grid, 2), "Share");
        // The SEND intent is the chooser's EXTRA_INTENT.
        Intent send = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev518376.app530762.provider.FileAssetProvider", stream.getAuthority());
        // Reads through the content resolver, so this checks that the provider serves the asset's
        // exact bytes.
        assertArrayEquals(asset("moss.jpg"), bytes(grid.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void assetProviderDescribesAnAssetAndRefusesAMissingOne() throws IOException {
        Uri base = Uri.parse("content://com.mivorio.dev518376.app530762.provider.FileAssetProvider/Gallery73107/gallery_0/");
        // A query on base plus "dusk.jpg" should give one row with _display_name, a _size equal to
        // the asset's length, and mime_type image/jpeg.
        try (Cursor found = RuntimeEnvironment.getApplication().getContentResolver().query(base.buildUpon().appendPath("dusk.jpg").build(), null, null, null, null)) {
            assertTrue(found.moveToFirst());
            assertEquals("dusk.jpg", found.getString(found.getColumnIndex("_display_name")));
            assertEquals(asset("dusk.jpg").length, found.getLong(found.getColumnIndex("_size")));
            assertEquals("image/jpeg", found.getString(found.getColumnIndex("mime_type")));
        }
        Uri missing = base.buildUpon().appendPath("none.jpg").build();
        try (Cursor unknown = RuntimeEnvironment.getApplication().getContentResolver().query(missing, null, null, null, null)) {
            // For a missing asset the query still returns a cursor, but it has no _size column.
            assertEquals(-1, unknown.getColumnIndex("_size"));
        }
        try {
            RuntimeEnvironment.getApplication().getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // Opening a missing asset throws FileNotFoundException with "Unable to open " followed
            // by the uri.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void photoScreenSharesACopyThroughTheFileProvider() throws IOException {
        Gallery73107_Content photo = GridScreenTest.openPhoto(1);
        shadowOf(photo).clickMenuItem(R.id.share);
        Intent send = shadowOf(photo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The photo screen uses a different authority from the grid's, the package name plus
        // ".provider", and serves a copy of photo 1, ember.jpg.
        assertEquals(photo.getPackageName() + ".provider", stream.getAuthority());
        assertArrayEquals(asset("ember.jpg"), bytes(photo.getContentResolver().openInputStream(stream)));

        // Storage that takes no copy: the action offers nothing, and the screen stays
        File files = photo.getFilesDir();
        // Only top-level entries are deleted; a subfolder that isn't empty makes files.delete()
        // fail, and the assertion below with it.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        // Replaces the files directory with a plain file of the same name, so writing a copy
        // inside it fails.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(photo).clickMenuItem(R.id.share);
        assertNull(shadowOf(photo).getNextStartedActivity());
    }
}

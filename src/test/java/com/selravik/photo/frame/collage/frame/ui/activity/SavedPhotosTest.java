/*
 * Robolectric tests for the flow from saved photos to their screens: the gallery grid, the paged
 * detail view, and the single saved-photo screen with its share and live-wallpaper buttons. The
 * photos are written into the folder named by AppConst.PATH_FILE_SAVE_PHOTO. setUp empties that
 * folder before each test, so each test sees only its own photos. The gallery test feeds the
 * intent the grid started straight into PhotoDetailActivity, so the two activities are checked as
 * one hand-off.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.TestUtil;
import com.selravik.photo.frame.collage.frame.ui.livewallpaper.MainLiveWallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;

import mylibsutil.util.SharePrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SavedPhotosTest {

    /**
     * The folder read from the static AppConst path in setUp. Tests write their photos here.
     */
    private File saveFolder;

    @Before
    public void setUp() {
        saveFolder = new File(AppConst.PATH_FILE_SAVE_PHOTO);
        // listFiles returns null when the folder is missing, so null is treated as an empty array.
        // Only files are deleted, so a photo left by an earlier test cannot change the counts
        // below.
        File[] old = saveFolder.listFiles();
        for (File file : old == null ? new File[0] : old) {
            if (file.isFile()) {
                file.delete();
            }
        }
        // Read permission lets the gallery list the folder without asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void galleryListsSavedPhotosAndOpensTheTappedOne() throws Exception {
        TestUtil.writePhoto(new File(saveFolder, "Picture1.jpg"), 20, 20, Color.RED);
        TestUtil.writePhoto(new File(saveFolder, "Picture2.jpg"), 20, 20, Color.GREEN);
        PhotoGalleryActivity activity = Robolectric.buildActivity(PhotoGalleryActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.grid_gallery_photo);
        // The grid's adapter is set only after the folder has been listed, so the test waits for
        // it.
        TestUtil.idleUntil(() -> grid.getAdapter() != null);

        assertEquals(2, grid.getAdapter().getCount());
        // The adapter's items are File objects. The one at position 1 is the photo that the click
        // must pass on.
        File tapped = (File) grid.getAdapter().getItem(1);
        grid.performItemClick(null, 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the tapped photo's absolute path under IMAGE_SELECTED.
        assertEquals(tapped.getAbsolutePath(), detail.getStringExtra("IMAGE_SELECTED"));

        // The intent the gallery queued is used to start the detail screen.
        PhotoDetailActivity detailActivity = Robolectric.buildActivity(PhotoDetailActivity.class, detail).setup().get();
        ViewPager pager = (ViewPager) detailActivity.findViewById(R.id.pager_photo_detail);
        assertEquals(2, pager.getAdapter().getCount());
        // With two photos, the detail pager opens on index 1, the same position the test tapped in
        // the grid.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void galleryWithoutPhotosFinishes() throws Exception {
        PhotoGalleryActivity activity = Robolectric.buildActivity(PhotoGalleryActivity.class).setup().get();
        // With an empty folder, the gallery finishes, possibly after its listing completes rather
        // than during setup, so the test idles until then.
        TestUtil.idleUntil(activity::isFinishing);
    }

    @Test
    public void savedPhotoSharesItsFileAndSetsTheLiveWallpaper() throws Exception {
        File photo = TestUtil.writePhoto(new File(saveFolder, "Picture3.jpg"), 20, 20, Color.BLUE);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SavedPhotoActivity.class)
                .putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", photo.getPath());
        SavedPhotoActivity activity = Robolectric.buildActivity(SavedPhotoActivity.class, start).setup().get();
        // The label shows the full path in quotes after "Saved to: ".
        assertEquals("Saved to: \"" + photo.getPath() + "\"", activity.textPhotoPath.getText().toString());

        TestUtil.tap(activity.findViewById(R.id.image_share_photo));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing starts a chooser that wraps an ACTION_SEND intent, so the send intent is read
        // from the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The photo is shared as a content URI under the app's file-provider authority, not as a
        // raw file path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.selravik.photo.frame.collage.fileprovider", uri.getAuthority());
        // Opening the URI through the content resolver checks that the provider actually serves
        // the file.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertNotNull(in);
        }

        TestUtil.tap(activity.findViewById(R.id.image_set_wallpaper));
        // The wallpaper button saves the photo's path under KEY_SAVE_PATH_PHOTO_BACKGROUND, where
        // the live wallpaper can read it.
        assertEquals(photo.getPath(), SharePrefUtils.getString("KEY_SAVE_PATH_PHOTO_BACKGROUND", ""));
        Intent wallpaper = shadowOf(activity).getNextStartedActivity();
        // It then asks the system to change the live wallpaper, naming MainLiveWallpaperService as
        // the component.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, wallpaper.getAction());
        ComponentName service = wallpaper.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(MainLiveWallpaperService.class.getName(), service.getClassName());
    }
}

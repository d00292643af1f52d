/*
 * Robolectric tests for PhotoFrameActivity, which lists frame categories in a list and pages their
 * frames in a ViewPager. The first test waits for served categories and thumbnails, picks a frame,
 * and checks that the activity finishes with the frame's file path and its category. The other
 * tests check two edge cases. With no network and no cache, the activity finishes during setup
 * with a toast. An answer without a frame list is still cached under CACHE_FRAMES but gives the
 * pager no adapter.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.TestUtil;
import com.selravik.photo.frame.collage.frame.ui.model.PhotoFrames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import mylibsutil.util.SharePrefUtils;

@RunWith(RobolectricTestRunner.class)
public class PhotoFrameActivityTest {

    @Test
    @Config(qualifiers = "ar")
    public void pickingTheSecondFrameReturnsItsSavedFile() throws Exception {
        TestUtil.startContentServer();
        // Write permission is granted so the picked frame can be saved to a file before it is
        // returned.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final PhotoFrameActivity activity = Robolectric.buildActivity(PhotoFrameActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager_frames);
        // The pager adapter and the category list both appear only after the served categories
        // load, so the test idles until both exist.
        TestUtil.idleUntil(() -> pager.getAdapter() != null && activity.findViewById(R.id.list_frame_category) != null);

        ListView categories = (ListView) activity.findViewById(R.id.list_frame_category);
        // Clicking category 1 moves the pager to page 1, whose grid holds that category's three
        // frames.
        categories.performItemClick(null, 1, 0);
        assertEquals(1, pager.getCurrentItem());
        final GridView frames = (GridView) activity.findViewById(R.id.grid_photo_Frames);
        assertEquals(3, frames.getAdapter().getCount());
        // The test waits until the first cell's thumbnail has a drawable, so the frames' images
        // have loaded before one is picked.
        TestUtil.idleUntil(() -> frames.getChildCount() > 0 && ((ImageView) frames.getChildAt(0).findViewById(R.id.image_sticker)).getDrawable() != null);
        frames.performItemClick(null, 1, 0);
        // Picking a frame saves its file and finishes the activity, which does not happen
        // synchronously, so the test idles until it is finishing.
        TestUtil.idleUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        File frame = new File(result.getStringExtra("BUNDLE_KEY_FRAME_PATH"));
        assertTrue(frame.isFile());
        // A successful decode shows the returned path holds a real image, not just an empty file.
        assertNotNull(BitmapFactory.decodeFile(frame.getPath()));
        PhotoFrames category = (PhotoFrames) result.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");
        assertEquals("Love", category.getNameFolder());
        // The frame clicked at grid position 1 is reported as positionClick 2 in the category
        // named "Love".
        assertEquals(2, category.getPositionClick());
    }

    @Test
    public void offlineWithoutCacheFinishesWithTheMessage() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // With no active network and nothing cached, setup itself finishes the activity and shows
        // the no-network toast, so no idling is needed.
        ActivityController<PhotoFrameActivity> controller = Robolectric.buildActivity(PhotoFrameActivity.class).setup();

        assertTrue(controller.get().isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_not_connect_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnswerWithoutAFrameListIsCachedAndShowsNoCategory() throws Exception {
        // Every request is answered with an empty data object.
        TestUtil.answerAllWith("{\"data\":{}}");
        PhotoFrameActivity activity = Robolectric.buildActivity(PhotoFrameActivity.class).setup().get();

        // The empty answer is still cached under CACHE_FRAMES, yet no category is built from it,
        // so the pager keeps a null adapter.
        TestUtil.idleUntil(() -> !SharePrefUtils.getString("CACHE_FRAMES", "").isEmpty());
        assertNull(((ViewPager) activity.findViewById(R.id.pager_frames)).getAdapter());
        // Restores the clients that answerAllWith replaced, so later tests see normal answers.
        TestUtil.restoreClients();
    }
}

/*
 * Robolectric tests of the photo picker's grid. setUp writes three photos into Pictures/album,
 * with falling modified times, plus one image under DCIM/.thumbnails, and grants read access to
 * storage. Each test starts the picker in one of two modes and, through start, checks that exactly
 * three entries appear, so the thumbnails file is not listed. The tests cover thumbnail decode
 * size, multi-pick order on done, done with nothing picked, and an immediate single-tap result.
 */
package com.piclistphotofromgallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.piclistphotofromgallery.R;
import com.selravik.photo.frame.collage.frame.TestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs the Android code on the JVM against Robolectric's shadowed framework.
 */
@RunWith(RobolectricTestRunner.class)
public class PickImageExtendsActivityTest {

    /**
     * Indexed as written, which the tests use to name the expected result paths.
     */
    private final File[] photos = new File[3];

    @Before
    public void setUp() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        for (int i = 0; i < 3; i++) {
            // Only photo0 is large, 1600 x 1200, so it alone can show whether thumbnails are
            // downsampled; the others are 10 x 10.
            photos[i] = TestUtil.writePhoto(new File(pictures, "album/photo" + i + ".jpg"), i == 0 ? 1600 : 10, i == 0 ? 1200 : 10, Color.RED);
            // Times of 3,000,000, 2,000,000 and 1,000,000 ms make photo0 the newest. The tests map
            // grid position i to photos[i], so the grid lists newest first.
            photos[i].setLastModified(1000000L * (3 - i));
        }
        // Lies under a hidden .thumbnails folder; the count of 3 in start shows the picker leaves
        // it out.
        TestUtil.writePhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".thumbnails/cache.jpg"), 10, 10, Color.RED);
        // Granted before launch, so the picker can list the photos on its first pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Starts the picker with the extras the menu sends and waits for its grid. */
    private static PickImageExtendsActivity start(int action) throws Exception {
        // Limits of 1 to 9 images. KEY_ACTION picks the mode: the tests use 0 for multi-pick with
        // a done button and 1 for a single tap that returns at once.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickImageExtendsActivity.class)
                .putExtra("KEY_LIMIT_MAX_IMAGE", 9)
                .putExtra("KEY_LIMIT_MIN_IMAGE", 1)
                .putExtra("KEY_IS_ADMOB", true)
                .putExtra("KEY_IS_FACEBOOK", true)
                .putExtra("KEY_FACEBOOK_ADS", "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID")
                .putExtra("KEY_ADMOB_NATIVE", "YOUR_ADMOB_PICKER_NATIVE_AD_UNIT_ID")
                .putExtra("KEY_ACTION", action);
        // setup runs the activity through create, start and resume, and makes it visible.
        PickImageExtendsActivity activity = Robolectric.buildActivity(PickImageExtendsActivity.class, intent).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.grid_photo);
        // The grid fills asynchronously, so the count is checked only after it becomes non-zero.
        TestUtil.idleUntil(() -> grid.getAdapter().getCount() > 0);
        assertEquals(3, grid.getAdapter().getCount());
        return activity;
    }

    @Test
    public void thumbnailIsDecodedNearTheCellsSize() throws Exception {
        PickImageExtendsActivity activity = start(1);
        final ImageView cell = (ImageView) ((GridView) activity.findViewById(R.id.grid_photo)).getChildAt(0).findViewById(R.id.image_photo);
        TestUtil.idleUntil(() -> cell.getDrawable() instanceof BitmapDrawable);
        // The 1600 px photo must be decoded to at most four times the cell's width rather than at
        // full size.
        assertTrue(((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth() <= 4 * cell.getWidth());
    }

    @Test
    public void severalPickedReturnInTheOrderPicked() throws Exception {
        PickImageExtendsActivity activity = start(0);
        GridView grid = (GridView) activity.findViewById(R.id.grid_photo);
        // Taps position 2 before 0, out of grid order.
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 0, 0);
        activity.findViewById(R.id.button_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> paths = shadowOf(activity).getResultIntent().getStringArrayListExtra("KEY_DATA_RESULT");
        // Paths come back in tap order, not grid order.
        assertEquals(Arrays.asList(photos[2].getAbsolutePath(), photos[0].getAbsolutePath()), paths);
    }

    @Test
    public void doneWithNonePickedStays() throws Exception {
        PickImageExtendsActivity activity = start(0);
        GridView grid = (GridView) activity.findViewById(R.id.grid_photo);
        grid.performItemClick(null, 1, 1);
        // A second tap on the same cell unpicks it, leaving nothing picked.
        grid.performItemClick(null, 1, 1);
        activity.findViewById(R.id.button_done).performClick();

        // Done with nothing picked leaves the picker open and shows a toast instead.
        assertFalse(activity.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneTapReturnsThePath() throws Exception {
        PickImageExtendsActivity activity = start(1);
        ((GridView) activity.findViewById(R.id.grid_photo)).performItemClick(null, 1, 1);

        // In mode 1 one tap sets RESULT_OK with the single path, without the done button.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(photos[1].getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("KEY_PATH_IMAGE_RESULT"));
    }
}

/*
 * Robolectric tests of two activities, each driven as a user would and then checked through the
 * result the activity set before finishing. The sticker picker is started with the IS_SORT_TAB
 * extra after TestUtil.startContentServer, and a tap on its second sticker must return that
 * sticker's file. The crop screen is given a two-colour PNG and its corner is dragged to the
 * middle by touch events, and the saved crop is checked for its size and colour.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.TestUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StickerAndCropTest {

    /**
     * Holds the PNG written for the crop test; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    @Config(qualifiers = "ar")
    public void sortedTattooComesFirstAndItsSecondStickerIsReturned() throws Exception {
        TestUtil.startContentServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class).putExtra("IS_SORT_TAB", true);
        final StickerActivity activity = Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager_sticker);
        // The pager and the grid appear asynchronously, so the test idles until the pager has an
        // adapter and the first grid exists before reading either.
        TestUtil.idleUntil(() -> pager.getAdapter() != null && activity.findViewById(R.id.grid_sticker) != null);

        assertEquals("Tattoo", pager.getAdapter().getPageTitle(0));
        // The page fragment is found by the tag FragmentPagerAdapter uses, android:switcher:<pager
        // id>:<position>, here for position 0.
        final GridView grid = (GridView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":0").getView().findViewById(R.id.grid_sticker);
        // The first category is expected to hold exactly three stickers.
        assertEquals(3, grid.getAdapter().getCount());
        // Waiting until the first cell's image has a drawable means the thumbnails have loaded
        // before the click.
        TestUtil.idleUntil(() -> grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0).findViewById(R.id.image_sticker)).getDrawable() != null);
        // Position 1 is the second cell; the expected path ends in .image_2.png, so grid positions
        // map to image numbers counted from 1.
        grid.performItemClick(null, 1, 0);
        // The click is expected to set the result and finish the activity, so the test idles until
        // isFinishing is true.
        TestUtil.idleUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("BUNDLE_KEY_STICKER_PATH");
        assertTrue(path, path.endsWith("Stickers/Tattoo/.image_2.png"));
        Bitmap sticker = BitmapFactory.decodeFile(path);
        // OR-ing 0xff000000 forces full alpha, so only the RGB of the centre pixel (32, 32) is
        // compared.
        assertEquals(Color.rgb(70, 40, 120), sticker.getPixel(32, 32) | 0xff000000);
    }

    @Test
    public void croppingToTheLeftHalfReturnsItsColour() throws Exception {
        // A 200x100 photo, red on its left half (x 0 to 99) and blue on its right half.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(photo).drawRect(0, 0, 100, 100, red);
        File file = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("BUNDLE_KEY_URI_CROP", Uri.fromFile(file));
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Lets posted layout and image loading run so the crop view has its size before the touch
        // points are computed.
        ShadowLooper.idleMainLooper();

        View crop = activity.findViewById(R.id.crop_image_view);
        // The test assumes the photo is scaled to fit the view and centred. For a 400x400 view,
        // scale = min(2, 4) = 2, the photo spans 400x200, and its bottom-right corner lies at
        // ((400+400)/2, (400+200)/2) = (400, 300).
        float scale = Math.min(crop.getWidth() / 200f, crop.getHeight() / 100f);
        float right = (crop.getWidth() + 200 * scale) / 2;
        float bottom = (crop.getHeight() + 100 * scale) / 2;
        // With the crop box starting over the whole photo, pressing its bottom-right corner and
        // dragging to the view's horizontal centre moves the right edge to the middle, which
        // leaves the left 100x100 in photo pixels.
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, bottom, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, crop.getWidth() / 2f, bottom, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, crop.getWidth() / 2f, bottom, 0));
        activity.findViewById(R.id.cropApply).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("BUNDLE_KEY_PATH_FILE_CROP"));
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        // Pixel (99, 50) is in the last column of the crop, so this checks that the right edge
        // stops on the red half and takes no blue.
        assertEquals(Color.RED, cropped.getPixel(99, 50));
    }
}

/*
 * Drives the blur screen under Robolectric with a 200x100 photo, red on the left half and blue on
 * the right. start() writes that photo to a temporary PNG and passes its path in the intent. It
 * then waits until the scene's first child, the photo rectangle, holds at least two children.
 * backdrop() takes the z-index 0 sprite under that rectangle as the blurred layer, and
 * blendedWidth() counts the mixed pixels on that layer's middle row. The tests check the saved
 * result, that a higher level widens the blend, and that touches with no photo loaded leave the
 * activity running.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.TestUtil;

import base.libs.andengine.ConfigScreen;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BlurActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Starts the blur screen as the editor does, on a photo red on the left and blue on the right. */
    private BlurActivity start() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 100, 100, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(100, 0, 200, 100, paint);
        File file = folder.newFile("tmpBlur.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Permission is granted before the activity is built, so storage access is already allowed
        // during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlurActivity.class)
                .putExtra("BUNDLE_KEY_PATH_FILE_BLUR", file.getPath());
        final BlurActivity activity = Robolectric.buildActivity(BlurActivity.class, intent).setup().get();
        // Before the backdrop can be read, the scene, its first child and at least two children
        // under that child must all exist.
        TestUtil.idleUntil(() -> activity.getMainScene() != null && activity.getMainScene().getChildCount() > 0
                && ((IEntity) activity.getMainScene().getChildByIndex(0)).getChildCount() >= 2);
        // A further second of looper time lets work posted after the children were attached run to
        // its end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /** The blurred backdrop's bitmap: the photo rectangle's child at z-index 0. */
    private static Bitmap backdrop(BlurActivity activity) {
        IEntity rectangle = activity.getMainScene().getChildByIndex(0);
        for (int i = 0; i < rectangle.getChildCount(); i++) {
            IEntity child = rectangle.getChildByIndex(i);
            // The first child at z-index 0 is returned. The cast expects it to be a Sprite.
            if (child.getZIndex() == 0) {
                return ((Sprite) child).getTextureRegion().getBitmap();
            }
        }
        throw new AssertionError("no backdrop");
    }

    /** How many pixels of the middle row are blended between the photo's red and blue. */
    private static int blendedWidth(Bitmap bitmap) {
        int width = 0;
        int y = bitmap.getHeight() / 2;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            int red = Color.red(bitmap.getPixel(x, y));
            // A red channel strictly between 30 and 225 counts as blended, since the two halves
            // are pure red 255 and blue with red 0. For example, red 128 counts while 250 or 10
            // does not. Only the row y = height / 2 is scanned.
            if (red > 30 && red < 225) {
                width++;
            }
        }
        return width;
    }

    @Test
    public void applySavesThePhotoOverItsBlurredBackdrop() throws Exception {
        final BlurActivity activity = start();
        TestUtil.tap(activity.findViewById(R.id.blurApply));
        // Apply saves in the background. Waiting on isFinishing ties the checks to the moment the
        // activity has set its result and finished.
        TestUtil.idleUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File saved = new File(shadowOf(activity).getResultIntent().getStringExtra("BUNDLE_KEY_PATH_FILE_BLUR"));
        assertTrue(saved.getName().startsWith("Picture") && saved.getName().endsWith(".jpg"));
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        // Twenty pixels right of centre lies in the blue half, so that pixel must stay strongly
        // blue with little red.
        int centreRight = result.getPixel(result.getWidth() / 2 + 20, result.getHeight() / 2);
        assertTrue(Color.blue(centreRight) > 200 && Color.red(centreRight) < 60);
        // Row 2 at the middle column must have both red and blue above 40, a mix of the two
        // halves.
        int topMiddle = result.getPixel(result.getWidth() / 2, 2);
        assertTrue("the backdrop mixes the two halves", Color.red(topMiddle) > 40 && Color.blue(topMiddle) > 40);
    }

    @Test
    public void levelFiveBlendsAWiderBandThanLevelOne() throws Exception {
        BlurActivity activity = start();
        int levelOne = blendedWidth(backdrop(activity));
        TestUtil.tap(activity.findViewById(R.id.blurLevel5));
        // The current bitmap is kept so the wait can tell, by reference, when the level change has
        // installed a new backdrop bitmap.
        final Bitmap first = backdrop(activity);
        TestUtil.idleUntil(() -> backdrop(activity) != first);

        // Level five must blend more than twice as many middle-row pixels as level one.
        assertTrue(blendedWidth(backdrop(activity)) > 2 * levelOne);
    }

    @Test
    public void aTouchBeforeAnyPhotoIsLoadedIsIgnored() throws Exception {
        // The path names a file that is never written, so no photo loads, and the wait below only
        // needs the scene to have a child.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlurActivity.class)
                .putExtra("BUNDLE_KEY_PATH_FILE_BLUR", new File(folder.getRoot(), "missing.png").getPath());
        final BlurActivity activity = Robolectric.buildActivity(BlurActivity.class, intent).setup().get();
        TestUtil.idleUntil(() -> activity.getMainScene() != null && activity.getMainScene().getChildCount() > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // A down and then a move at half the scene width, going from y 100 to 120. The only check
        // is that the activity keeps running.
        TestUtil.touchScene(activity, MotionEvent.ACTION_DOWN, ConfigScreen.SCREENWIDTH / 2f, 100);
        TestUtil.touchScene(activity, MotionEvent.ACTION_MOVE, ConfigScreen.SCREENWIDTH / 2f, 120);
        assertFalse(activity.isFinishing());
    }
}

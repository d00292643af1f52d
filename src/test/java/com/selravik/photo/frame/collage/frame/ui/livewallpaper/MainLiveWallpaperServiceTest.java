/*
 * Robolectric test of the live wallpaper. A blue 30x40 PNG is named under a shared-preference key,
 * and the service's engine is created and made visible. The test then checks that the scene's
 * background sprite carries that bitmap, that a star sprite moves over time and that a touch moves
 * a pooled burst sprite off its parked x. Finally, a green photo saved under the same key must
 * appear after the wallpaper is hidden and shown again.
 */
package com.selravik.photo.frame.collage.frame.ui.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import mylibsutil.util.SharePrefUtils;

@RunWith(RobolectricTestRunner.class)
public class MainLiveWallpaperServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void wallpaperShowsThePhotoWithMovingStarsAndBurstsOnTouch() throws Exception {
        Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = folder.newFile("saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The engine is expected to load its background from the path stored under this key.
        SharePrefUtils.putString("KEY_SAVE_PATH_PHOTO_BACKGROUND", file.getPath());

        MainLiveWallpaperService service = Robolectric.setupService(MainLiveWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // The scene is read only after onCreate and onVisibilityChanged(true), the order in which
        // a wallpaper host calls them.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);

        Scene scene = service.getEngine().getScene();
        Sprite background = (Sprite) scene.getChildByIndex(0);
        assertEquals(30, background.getTextureRegion().getBitmap().getWidth());
        assertEquals(Color.BLUE, background.getTextureRegion().getBitmap().getPixel(15, 20));
        // Child 1 of the background is taken as a star; child 0 is the burst group read below.
        Sprite star = (Sprite) background.getChildByIndex(1);
        // After a first 100 ms idle, a further 2 s must move the star's y by more than 0.001.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        float starY = star.getY();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotEquals(starY, star.getY(), 0.001f);

        SpriteGroup burst = (SpriteGroup) background.getChildByIndex(0);
        IEntity pooled = burst.getChildByIndex(0);
        // Before any touch, the pooled burst sprite sits at x = -100. After a touch at (100, 100)
        // and 200 ms of idling, it must be at neither -100 nor -1000.
        assertEquals(-100f, pooled.getX(), 0.001f);
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(pooled.getX() != -100f && pooled.getX() != -1000f);

        photo.eraseColor(Color.GREEN);
        File second = folder.newFile("second.png");
        try (FileOutputStream out = new FileOutputStream(second)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SharePrefUtils.putString("KEY_SAVE_PATH_PHOTO_BACKGROUND", second.getPath());
        // Hiding and then showing the wallpaper must reload the photo, so the background is
        // fetched from the scene again and must now be green.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        background = (Sprite) service.getEngine().getScene().getChildByIndex(0);
        assertEquals(Color.GREEN, background.getTextureRegion().getBitmap().getPixel(15, 20));
    }
}

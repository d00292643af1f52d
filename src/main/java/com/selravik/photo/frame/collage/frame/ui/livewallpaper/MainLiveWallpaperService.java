/*
 * Builds the scene from the path stored in SharePrefUtils: a file that decodes becomes a
 * full-screen sprite on a texture atlas sized to the bitmap, otherwise a black rectangle takes its
 * place. Either shape is registered as a touch area and handed to StarEffects, and both send
 * touches to onBackgroundTouched. drawnPath records the path the scene was built from, so
 * onResumeGame rebuilds only when the stored path has changed.
 */
package com.selravik.photo.frame.collage.frame.ui.livewallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selravik.photo.frame.collage.frame.ui.components.AtlasBitmapSource;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;

import dg.baselivewallpaperandengine.ConfigLibsWallpaper;
import dg.baselivewallpaperandengine.MainBaseLiveWallpaperService;
import mylibsutil.util.SharePrefUtils;

/**
 * The live wallpaper: the photo saved under KEY_SAVE_PATH_PHOTO_BACKGROUND fills the screen, stars
 * drift down over it, and a touch makes a burst of stars there.
 */
public class MainLiveWallpaperService extends MainBaseLiveWallpaperService {

    /**
     * Made anew with each scene and bound to that scene's background shape.
     */
    private StarEffects starEffects;
    /** The stored photo path that the current scene draws. */
    private String drawnPath;

    @Override
    protected Scene onCreateScene() {
        Scene scene = super.onCreateScene();
        float width = ConfigLibsWallpaper.CAMERA_WIDTH_REAL;
        float height = ConfigLibsWallpaper.CAMERA_HEIGHT_REAL;
        RectangularShape background;
        // Recorded before decoding, so even a path that fails to decode is not tried again until
        // the stored value changes.
        drawnPath = SharePrefUtils.getString("KEY_SAVE_PATH_PHOTO_BACKGROUND", "");
        Bitmap photo = BitmapFactory.decodeFile(drawnPath);
        if (photo != null) {
            // The atlas matches the photo exactly, so one region at 0,0 covers the whole texture;
            // the sprite then stretches it to the camera size whatever the aspect ratio.
            BitmapTextureAtlas atlas = new BitmapTextureAtlas(getTextureManager(), photo.getWidth(), photo.getHeight(), TextureOptions.BILINEAR);
            ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromSource(atlas,
                    new AtlasBitmapSource(photo.getWidth(), photo.getHeight(), photo), 0, 0);
            // The atlas must be loaded before the region can draw.
            atlas.load();
            background = new Sprite(0, 0, width, height, region, getVertexBufferObjectManager()) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    return onBackgroundTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY, this);
                }
            };
        } else {
            background = new Rectangle(0, 0, width, height, getVertexBufferObjectManager()) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    return onBackgroundTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY, this);
                }
            };
            background.setColor(Color.BLACK);
        }
        scene.attachChild(background);
        // Without this registration onAreaTouched is never called and no bursts appear.
        scene.registerTouchArea(background);
        starEffects = new StarEffects(this, background);
        return scene;
    }

    /** A photo set as wallpaper since the scene was made replaces it. */
    @Override
    protected void onResumeGame() {
        if (!SharePrefUtils.getString("KEY_SAVE_PATH_PHOTO_BACKGROUND", "").equals(drawnPath)) {
            // A new scene means a new background, atlas and StarEffects.
            mEngine.setScene(onCreateScene());
        }
    }

    private boolean onBackgroundTouched(TouchEvent event, float x, float y, RectangularShape background) {
        // Only the down action starts a burst, so one tap or drag gives one burst.
        if (event.isActionDown()) {
            starEffects.addTouch(x, y, background);
        }
        // Returning true claims every touch stage, including moves and ups that add nothing.
        return true;
    }
}

package com.selravik.photo.frame.collage.frame.ui.components;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.bitmap.source.EmptyBitmapTextureAtlasSource;

/** A texture source that hands out a bitmap the caller keeps. */
public class AtlasBitmapSource extends EmptyBitmapTextureAtlasSource {

    private final Bitmap bitmap;

    /**
     * width and height should match the bitmap. The same bitmap is handed out each time the
     * texture loads.
     */
    public AtlasBitmapSource(int width, int height, Bitmap bitmap) {
        super(width, height);
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
        return bitmap;
    }
}

/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

/** A transparent bitmap of the given size. */
public class EmptyBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {

    private final int mWidth;
    private final int mHeight;

    public EmptyBitmapTextureAtlasSource(int pWidth, int pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    @Override
    public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
        return Bitmap.createBitmap(mWidth, mHeight, pBitmapConfig);
    }
}

/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.opengl.texture.region;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.ITexture;

/** A part of a bitmap: from (x, y), width by height; its size is the bitmap's until set. */
public class TextureRegion implements ITextureRegion {

    private final ITexture mTexture;
    private final Bitmap mBitmap;
    private final float mTextureX;
    private final float mTextureY;
    private float mWidth;
    private float mHeight;

    public TextureRegion(ITexture pTexture, float pTextureX, float pTextureY, Bitmap pBitmap) {
        mTexture = pTexture;
        mTextureX = pTextureX;
        mTextureY = pTextureY;
        mBitmap = pBitmap;
        mWidth = pBitmap == null ? 0 : pBitmap.getWidth();
        mHeight = pBitmap == null ? 0 : pBitmap.getHeight();
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }

    @Override
    public void setTextureSize(float pWidth, float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    @Override
    public float getTextureX() {
        return mTextureX;
    }

    @Override
    public float getTextureY() {
        return mTextureY;
    }

    @Override
    public ITexture getTexture() {
        return mTexture;
    }

    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }
}

/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.opengl.texture.region;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {

    float getWidth();

    float getHeight();

    void setTextureSize(float pWidth, float pHeight);

    float getTextureX();

    float getTextureY();

    ITexture getTexture();

    /** The bitmap the region is cut from; null when nothing could be loaded. */
    Bitmap getBitmap();
}

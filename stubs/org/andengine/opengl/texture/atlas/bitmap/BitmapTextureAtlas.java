/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

/** An atlas of one region at (0,0); load and unload keep the region's bitmap. */
public class BitmapTextureAtlas implements ITexture {

    private final TextureOptions mTextureOptions;

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        this(pTextureManager, pWidth, pHeight, BitmapTextureFormat.RGBA_8888, pTextureOptions);
    }

    /**
     * Width, height and format are ignored, so nothing checks that a region fits, unlike
     * AndEngine, which throws when a source lies outside the atlas.
     */
    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, BitmapTextureFormat pFormat, TextureOptions pTextureOptions) {
        mTextureOptions = pTextureOptions;
    }

    @Override
    public TextureOptions getTextureOptions() {
        return mTextureOptions;
    }

    /** Nothing is uploaded to a GPU here; the region keeps its bitmap. */
    @Override
    public void load() {
    }

    /** The region keeps its bitmap, which the caller may reuse. */
    @Override
    public void unload() {
    }
}

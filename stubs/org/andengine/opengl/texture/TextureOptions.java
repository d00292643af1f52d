/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.opengl.texture;

public class TextureOptions {

    public static final TextureOptions DEFAULT = new TextureOptions(false);
    public static final TextureOptions BILINEAR = new TextureOptions(true);

    private final boolean mSmooth;

    private TextureOptions(boolean pSmooth) {
        mSmooth = pSmooth;
    }

    public boolean isSmooth() {
        return mSmooth;
    }
}

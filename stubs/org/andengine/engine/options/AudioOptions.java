/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.engine.options;

/** No sound is played here; the flags are kept. */
public class AudioOptions {

    private boolean mNeedsSound;
    private boolean mNeedsMusic;

    public void setNeedsSound(boolean pNeedsSound) {
        mNeedsSound = pNeedsSound;
    }

    public void setNeedsMusic(boolean pNeedsMusic) {
        mNeedsMusic = pNeedsMusic;
    }
}

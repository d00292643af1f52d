/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.engine.options;

/** A Canvas has no dithering or multisampling switch: the flags are kept. */
public class RenderOptions {

    private boolean mDithering;
    private boolean mMultiSampling;

    public void setDithering(boolean pDithering) {
        mDithering = pDithering;
    }

    public void setMultiSampling(boolean pMultiSampling) {
        mMultiSampling = pMultiSampling;
    }
}

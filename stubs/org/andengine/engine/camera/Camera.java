/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.engine.camera;

/** The part of the scene that is shown; one scene unit is one pixel of the camera. */
public class Camera {

    private final float mX;
    private final float mY;
    private final float mWidth;
    private final float mHeight;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        mX = pX;
        mY = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getXMin() {
        return mX;
    }

    public float getYMin() {
        return mY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}

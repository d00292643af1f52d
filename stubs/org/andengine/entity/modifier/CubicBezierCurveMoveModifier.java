/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves the position along a cubic Bezier curve through four points. */
public class CubicBezierCurveMoveModifier extends EntityModifier {

    private final float[] mX;
    private final float[] mY;

    public CubicBezierCurveMoveModifier(float pDuration, float pX1, float pY1, float pX2, float pY2, float pX3, float pY3, float pX4, float pY4) {
        super(pDuration);
        mX = new float[]{pX1, pX2, pX3, pX4};
        mY = new float[]{pY1, pY2, pY3, pY4};
    }

    @Override
    protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        float t = mDuration <= 0 ? 1 : (getSecondsElapsed() + pSecondsElapsed) / mDuration;
        pItem.setPosition(bezier(mX, t), bezier(mY, t));
        return pSecondsElapsed;
    }

    private static float bezier(float[] p, float t) {
        float u = 1 - t;
        return u * u * u * p[0] + 3 * u * u * t * p[1] + 3 * u * t * t * p[2] + t * t * t * p[3];
    }
}

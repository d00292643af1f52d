/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves in a straight line from one point to another, lifted by an arc of the jump height. */
public class JumpModifier extends EntityModifier {

    private final float mFromX;
    private final float mToX;
    private final float mFromY;
    private final float mToY;
    private final float mJumpHeight;

    public JumpModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY, float pJumpHeight) {
        super(pDuration);
        mFromX = pFromX;
        mToX = pToX;
        mFromY = pFromY;
        mToY = pToY;
        mJumpHeight = pJumpHeight;
    }

    @Override
    protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        float done = mDuration <= 0 ? 1 : (getSecondsElapsed() + pSecondsElapsed) / mDuration;
        float arc = (float) Math.sin(done * Math.PI) * mJumpHeight;
        pItem.setPosition(mFromX + (mToX - mFromX) * done, mFromY + (mToY - mFromY) * done - arc);
        return pSecondsElapsed;
    }
}

/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves one value linearly from its start to its end over the duration. */
public abstract class SingleValueSpanEntityModifier extends EntityModifier {

    private final float mFrom;
    private final float mTo;

    public SingleValueSpanEntityModifier(float pDuration, float pFrom, float pTo) {
        super(pDuration);
        mFrom = pFrom;
        mTo = pTo;
    }

    @Override
    protected void onManagedInitialize(IEntity pItem) {
        onSetValue(pItem, mFrom);
    }

    @Override
    protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        float done = mDuration <= 0 ? 1 : (getSecondsElapsed() + pSecondsElapsed) / mDuration;
        onSetValue(pItem, mFrom + (mTo - mFrom) * done);
        return pSecondsElapsed;
    }

    protected abstract void onSetValue(IEntity pItem, float pValue);
}

/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.util.modifier;

/** A modifier that runs for a duration of engine time and reports its end once. */
public abstract class BaseModifier<T> {

    protected final float mDuration;
    private float mSecondsElapsed;
    private boolean mStarted;
    private boolean mFinished;

    public BaseModifier(float pDuration) {
        mDuration = pDuration;
    }

    public float getDuration() {
        return mDuration;
    }

    public boolean isFinished() {
        return mFinished;
    }

    public void reset() {
        mSecondsElapsed = 0;
        mStarted = false;
        mFinished = false;
    }

    /** Advances by up to pSecondsElapsed and returns the seconds used. */
    public float onUpdate(float pSecondsElapsed, T pItem) {
        if (mFinished) {
            return 0;
        }
        if (!mStarted) {
            mStarted = true;
            onManagedInitialize(pItem);
        }
        float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
        used = onManagedUpdate(used, pItem);
        mSecondsElapsed += used;
        if (mSecondsElapsed >= mDuration) {
            mFinished = true;
            onModifierFinished(pItem);
        }
        return used;
    }

    protected float getSecondsElapsed() {
        return mSecondsElapsed;
    }

    protected void onManagedInitialize(T pItem) {
    }

    /** Applies the modifier after pSecondsElapsed more seconds; returns the seconds used. */
    protected abstract float onManagedUpdate(float pSecondsElapsed, T pItem);

    /**
     * The stub keeps no modifier listeners; unlike AndEngine, only this hook reports the end.
     */
    protected void onModifierFinished(T pItem) {
    }
}

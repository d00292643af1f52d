/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.color.Color;

/** Moves the red, green and blue from one colour to another; alpha is left alone. */
public class ColorModifier extends EntityModifier {

    private final Color mFrom;
    private final Color mTo;

    public ColorModifier(float pDuration, Color pFrom, Color pTo) {
        super(pDuration);
        mFrom = new Color(pFrom);
        mTo = new Color(pTo);
    }

    @Override
    protected void onManagedInitialize(IEntity pItem) {
        pItem.setColor(mFrom.getRed(), mFrom.getGreen(), mFrom.getBlue());
    }

    @Override
    protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        float done = mDuration <= 0 ? 1 : (getSecondsElapsed() + pSecondsElapsed) / mDuration;
        pItem.setColor(mFrom.getRed() + (mTo.getRed() - mFrom.getRed()) * done,
                mFrom.getGreen() + (mTo.getGreen() - mFrom.getGreen()) * done,
                mFrom.getBlue() + (mTo.getBlue() - mFrom.getBlue()) * done);
        return pSecondsElapsed;
    }
}

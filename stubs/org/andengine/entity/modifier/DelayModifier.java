/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Does nothing for its duration, then finishes. */
public class DelayModifier extends EntityModifier {

    public DelayModifier(float pDuration) {
        super(pDuration);
    }

    @Override
    protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        return pSecondsElapsed;
    }
}

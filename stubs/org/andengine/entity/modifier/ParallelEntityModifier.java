/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Runs its modifiers together; it finishes when the longest one does. */
public class ParallelEntityModifier extends EntityModifier {

    private final IEntityModifier[] mModifiers;

    public ParallelEntityModifier(IEntityModifier... pModifiers) {
        // An empty list gives a zero duration here; AndEngine throws IllegalArgumentException.
        super(longest(pModifiers));
        mModifiers = pModifiers;
    }

    private static float longest(IEntityModifier[] pModifiers) {
        float duration = 0;
        for (IEntityModifier modifier : pModifiers) {
            duration = Math.max(duration, modifier.getDuration());
        }
        return duration;
    }

    @Override
    protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        for (IEntityModifier modifier : mModifiers) {
            modifier.onUpdate(pSecondsElapsed, pItem);
        }
        return pSecondsElapsed;
    }

    @Override
    public void reset() {
        super.reset();
        for (IEntityModifier modifier : mModifiers) {
            modifier.reset();
        }
    }
}

/*
 * Declares five touch-stage callbacks, each given the touched AnimatedSprite and returning an
 * AnimatedSprite, like IButtonSprite does for plain sprites.
 */
package com.selravik.photo.frame.collage.frame.ui.interfaces;

import org.andengine.entity.sprite.AnimatedSprite;

/** The touch steps of an animated sprite button. */
public interface IButtonAnimatedSprite {

    AnimatedSprite onDown(AnimatedSprite sprite);

    AnimatedSprite onUp(AnimatedSprite sprite);

    AnimatedSprite onMove(AnimatedSprite sprite);

    AnimatedSprite onClick(AnimatedSprite sprite);

    AnimatedSprite onMoveOut(AnimatedSprite sprite);
}

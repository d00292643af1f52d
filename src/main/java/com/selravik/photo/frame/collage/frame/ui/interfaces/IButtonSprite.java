package com.selravik.photo.frame.collage.frame.ui.interfaces;

import org.andengine.entity.sprite.Sprite;

/** The touch steps of a sprite button. */
public interface IButtonSprite {

    /**
     * The same steps as IButtonAnimatedSprite, for a plain Sprite.
     */
    Sprite onDown(Sprite sprite);

    Sprite onUp(Sprite sprite);

    Sprite onMove(Sprite sprite);

    Sprite onClick(Sprite sprite);

    Sprite onMoveOut(Sprite sprite);
}

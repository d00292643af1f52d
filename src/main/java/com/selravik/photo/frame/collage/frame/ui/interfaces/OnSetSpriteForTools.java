package com.selravik.photo.frame.collage.frame.ui.interfaces;

import org.andengine.entity.sprite.Sprite;

/** What the scene's photos and items tell the editor; type 1 is a photo, 2 an item. */
public interface OnSetSpriteForTools {

    void onSetSpriteForTools(Sprite sprite, int type);

    void onReload(Sprite sprite, int type);

    void onScaleUp(Sprite sprite, int type);

    void onDoubleClick(Sprite sprite, int type);

    void OnPhotoDownPhotoFrame();

    void OnPhotoUpPhotoFrame();

    void onDeleteSprite();
}

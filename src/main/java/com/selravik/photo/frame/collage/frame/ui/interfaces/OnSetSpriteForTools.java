package com.selravik.photo.frame.collage.frame.ui.interfaces;

import org.andengine.entity.sprite.Sprite;

/** What the scene's photos and items tell the editor; type is AppConst.TYPE_PHOTO or TYPE_STICKER. */
public interface OnSetSpriteForTools {

    /**
     * type says whether sprite is a photo or a sticker; the next three methods take the same pair.
     */
    void onSetSpriteForTools(Sprite sprite, int type);

    void onReload(Sprite sprite, int type);

    void onScaleUp(Sprite sprite, int type);

    void onDoubleClick(Sprite sprite, int type);

    void OnPhotoDownPhotoFrame();

    void OnPhotoUpPhotoFrame();

    void onDeleteSprite();
}

package com.selravik.photo.frame.collage.frame.ui.interfaces;

import com.selravik.photo.frame.collage.frame.ui.model.ListSticker;

/** A tap on a sticker of a folder; position counts from 0. */
public interface OnStickerClickListener {

    /**
     * item is the folder; position picks one of its getTotalImage() images.
     */
    void onStickerClick(ListSticker item, int position);
}

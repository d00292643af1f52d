package com.selravik.photo.frame.collage.frame.ui.interfaces;

/** What a fragment passes to its activity. */
public enum Redirect {
    /**
     * A tap on a category; PHOTO_FRAME_ITEM_CLICK is a tap on a frame inside it.
     */
    FRAME_CATEGORY_CLICK,
    PHOTO_FRAME_ITEM_CLICK
}

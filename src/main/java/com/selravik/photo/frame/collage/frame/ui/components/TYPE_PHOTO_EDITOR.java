package com.selravik.photo.frame.collage.frame.ui.components;

/** The editor's modes: one photo, a collage, a photo in a frame. */
public enum TYPE_PHOTO_EDITOR {
    /**
     * HandlerTools refits a photo after zoom or rotate only in this mode.
     */
    PHOTO_EDITOR,
    PHOTO_COLLAGE,
    PHOTO_FRAME
}

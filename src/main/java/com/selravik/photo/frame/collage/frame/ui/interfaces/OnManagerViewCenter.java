package com.selravik.photo.frame.collage.frame.ui.interfaces;

/** The view in the middle of the editor is hidden. */
public interface OnManagerViewCenter {

    /**
     * Called after the centre view has been hidden.
     */
    void onHideViewCenter();
}

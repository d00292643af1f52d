package com.selravik.photo.frame.collage.frame.ui.interfaces;

/** A frame picked by its id. */
public interface OnFrame {

    /**
     * idImg is the id of the frame image that was tapped.
     */
    void onItemFrameClick(int idImg);
}

package com.selravik.photo.frame.collage.frame.ui.interfaces;

/** A frame picked in the frame strip, with the grid style of its cells. */
public interface OnListFrame {

    /**
     * indexGridStyle is the result of the DefineFrameForFrame range that holds this frame.
     */
    void OnItemFrameClick(String urlFrame, int indexGridStyle);
}

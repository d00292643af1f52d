package com.selravik.photo.frame.collage.frame.ui.interfaces;

/** The editor's top bar buttons. */
public interface OnToolsTop {

    /**
     * One method for each of the two top bar buttons.
     */
    void OnBackClick();

    void OnSaveClick();
}

package com.selravik.photo.frame.collage.frame.ui.interfaces;

/** The result of a screen capture. */
public interface OnCapture {

    /**
     * pathFile is the path of the file the capture was written to.
     */
    void onSuccess(String pathFile);

    void onFail();
}

package com.selravik.photo.frame.collage.frame.ui.interfaces;

import android.graphics.Bitmap;

/** A bitmap made for the caller. */
public interface IBitmap {

    /**
     * DialogInputText calls this only on OK with text that is not blank.
     */
    void onCompleted(Bitmap bitmap);
}

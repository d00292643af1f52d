package com.selravik.photo.frame.collage.frame.ui.interfaces;

import android.graphics.Bitmap;

/** The result of loading an image from a URL. */
public interface OnLoadImageFromURL {

    /**
     * bitmap is the loaded image; onFail carries no cause.
     */
    void onCompleted(Bitmap bitmap);

    void onFail();
}

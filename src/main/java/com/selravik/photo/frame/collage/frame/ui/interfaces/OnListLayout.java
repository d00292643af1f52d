package com.selravik.photo.frame.collage.frame.ui.interfaces;

/** A layout picked in the layout strip (1-based). */
public interface OnListLayout {

    /**
     * index counts from 1, so the first layout is 1.
     */
    void OnItemLayoutClick(int index);
}

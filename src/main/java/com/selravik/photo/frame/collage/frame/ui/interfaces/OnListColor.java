package com.selravik.photo.frame.collage.frame.ui.interfaces;

/** A colour picked in the colour strip. */
public interface OnListColor {

    /**
     * color is the picked swatch as a colour int.
     */
    void OnItemColorClick(int color);
}

package com.selravik.photo.frame.collage.frame.ui.interfaces;

/** A filter picked in the filter strip (1-based). */
public interface OnListFilter {

    /**
     * index counts from 1, so the first filter is 1.
     */
    void OnItemFilterClick(int index);
}

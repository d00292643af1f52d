/*
 * Holds one cell as floats fixed in the constructor and read through the getters. The coordinates
 * are relative to the main rectangle, and index is stored but no getter exposes it.
 */
package com.selravik.photo.frame.collage.frame.ui.components;

/** One cell of a layout: its index and its rectangle inside the main rectangle. */
public class ItemFrame {

    private final int index;
    private final float pXStart;
    private final float pYStart;
    private final float pWidth;
    private final float pHeight;

    public ItemFrame(int index, float pXStart, float pYStart, float pWidth, float pHeight) {
        this.index = index;
        this.pXStart = pXStart;
        this.pYStart = pYStart;
        this.pWidth = pWidth;
        this.pHeight = pHeight;
    }

    public float getpXStart() {
        return pXStart;
    }

    public float getpYStart() {
        return pYStart;
    }

    public float getpWidth() {
        return pWidth;
    }

    public float getpHeight() {
        return pHeight;
    }
}

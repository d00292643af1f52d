package com.selravik.photo.frame.collage.frame.ui.model;

/** A sticker folder and how many images it holds. */
public class ListSticker {

    private String folder;
    private int totalImage;

    public String getFolder() {
        return folder;
    }

    public int getTotalImage() {
        return totalImage;
    }
}

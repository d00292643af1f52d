package com.selravik.photo.frame.collage.frame.ui.model;

import java.util.List;

/** The content server's payload: the frame categories, or the sticker folders. */
public class Data {

    private List<PhotoFrames> listPhotoFrames;
    private List<ListSticker> listSticker;

    public List<PhotoFrames> getListPhotoFrames() {
        return listPhotoFrames;
    }

    public List<ListSticker> getListSticker() {
        return listSticker;
    }
}

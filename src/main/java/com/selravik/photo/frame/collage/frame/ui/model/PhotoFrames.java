/*
 * A Serializable holder in which every field except positionClick has only a getter, so
 * positionClick is the only value that can be changed after the object is made.
 */
package com.selravik.photo.frame.collage.frame.ui.model;

import java.io.Serializable;
import java.util.List;

/** A frame category: its names, folder, frame count, cover and grid ranges; positionClick is the frame picked (1-based). */
public class PhotoFrames implements Serializable {

    private String nameEn;
    private String nameVi;
    private String nameFolder;
    private int totalFrame;
    private String urlCover;
    /**
     * Each entry maps an inclusive 1-based range of this category's frames to one grid style.
     */
    private List<DefineFrameForFrame> defineFrame;
    private int positionClick;

    public String getNameEn() {
        return nameEn;
    }

    public String getNameVi() {
        return nameVi;
    }

    public String getNameFolder() {
        return nameFolder;
    }

    public int getTotalFrame() {
        return totalFrame;
    }

    public String getUrlCover() {
        return urlCover;
    }

    public List<DefineFrameForFrame> getDefineFrame() {
        return defineFrame;
    }

    public int getPositionClick() {
        return positionClick;
    }

    public void setPositionClick(int positionClick) {
        this.positionClick = positionClick;
    }
}

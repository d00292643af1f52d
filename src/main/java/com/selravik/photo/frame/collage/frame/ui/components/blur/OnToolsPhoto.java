package com.selravik.photo.frame.collage.frame.ui.components.blur;

/**
 * Receives the blur tool choices made in ManagerToolsBlur.
 */
public interface OnToolsPhoto {

    /**
     * 0 removes the border, 1 to 4 pick a border, 5 picks colour.
     */
    public void OnBorderClick(int typeClick);

    public void OnSeekBarChange(int progress);

    public void OnBlur(RectangleBlur.BLUR_LEVEL blurLevel);
}

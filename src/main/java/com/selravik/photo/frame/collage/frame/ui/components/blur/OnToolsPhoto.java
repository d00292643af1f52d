package com.selravik.photo.frame.collage.frame.ui.components.blur;

/**
 * Receives the blur tool choices made in ManagerToolsBlur.
 */
public interface OnToolsPhoto {

    /**
     * One of ManagerToolsBlur's type codes: NONE removes the border, BORDER_1 to BORDER_4 pick a
     * border, COLOR picks colour.
     */
    public void OnBorderClick(int typeClick);

    public void OnSeekBarChange(int progress);

    public void OnBlur(RectangleBlur.BLUR_LEVEL blurLevel);
}

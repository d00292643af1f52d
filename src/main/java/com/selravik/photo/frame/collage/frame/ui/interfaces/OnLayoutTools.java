package com.selravik.photo.frame.collage.frame.ui.interfaces;

/** The tool bar of a selected photo or item; action is the MotionEvent action of a held button. */
public interface OnLayoutTools {

    /**
     * These first three take no action value; each runs once per tap.
     */
    void OnChangePhoto();

    void OnFlipH();

    void OnFlipV();

    void OnZoomIn(int action);

    void OnZoomOut(int action);

    void OnRotateL(int action);

    void OnRotateR(int action);

    void OnRotate360(int action);

    void OnShowHideLayoutToolsBottom(int visibility);
}

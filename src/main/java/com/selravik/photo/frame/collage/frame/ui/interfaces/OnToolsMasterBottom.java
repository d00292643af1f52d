/*
 * Ten callbacks with no arguments, so an implementer learns only which button was pressed.
 */
package com.selravik.photo.frame.collage.frame.ui.interfaces;

/** The editor's main tool bar buttons. */
public interface OnToolsMasterBottom {

    void OnColorClick();

    void OnAddPhotoClick();

    void OnFrameClick();

    void OnLayoutClick();

    void OnStickerClick();

    void OnFilterClick();

    void OnTextClick();

    void OnBlurClick();

    void OnCropClick();

    void OnShareClick();
}

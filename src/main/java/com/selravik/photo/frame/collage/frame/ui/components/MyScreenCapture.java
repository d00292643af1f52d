package com.selravik.photo.frame.collage.frame.ui.components;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnCapture;

import base.libs.andengine.BaseGame;
import mylibsutil.util.ExtraUtils;

import org.andengine.entity.util.ScreenCapture;

/**
 * Captures a region of a game screen's scene into the folder of the action: the save folder
 * (ACTION_SAVE), the share folder (ACTION_SHARE) or the hidden temporary folder (ACTION_BLUR).
 */
public class MyScreenCapture extends ScreenCapture {

    private int x;
    private int y;
    private int width;
    private int height;

    /** The region, its y measured from the bottom of the surface. */
    public void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void capture(BaseGame baseGame, String fileName, int action, final OnCapture onCapture) {
        // Any action other than ACTION_SAVE or ACTION_SHARE writes to the temporary folder.
        String folder = AppConst.TEMP_PHOTO;
        if (action == AppConst.ACTION_SAVE) {
            folder = AppConst.PATH_FILE_SAVE_PHOTO;
        } else if (action == AppConst.ACTION_SHARE) {
            folder = AppConst.PATH_FILE_SAVE_SHARE_PHOTO;
        }
        ExtraUtils.createFolder(folder);
        // The capture is taken while the scene draws this entity, so it must be in the scene. It
        // is attached once and stays for later captures.
        if (getParent() == null) {
            baseGame.getMainScene().attachChild(this);
        }
        // The full path is the folder followed by fileName, with no separator added between them.
        capture(x, y, width, height, folder + fileName, new IScreenCaptureCallback() {
            @Override
            public void onScreenCaptured(String pFilePath) {
                onCapture.onSuccess(pFilePath);
            }

            @Override
            public void onScreenCaptureFailed(String pFilePath, Exception pException) {
                onCapture.onFail();
            }
        });
    }
}

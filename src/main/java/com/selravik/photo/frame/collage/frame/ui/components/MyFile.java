package com.selravik.photo.frame.collage.frame.ui.components;

import android.app.Activity;
import android.graphics.Bitmap;

import com.selravik.photo.frame.collage.frame.AppConst;

import java.io.File;

import mylibsutil.util.ExtraUtils;

import org.andengine.util.FileUtils;

/**
 * Prepares the photo output folders; when the app's own folder cannot be created, both photo paths
 * fall back to the external storage path from FileUtils.
 */
public class MyFile {
    public static void init(Activity mActivity) {
        // Tao folder save theo quy o ngoai
        ExtraUtils.createFolder(AppConst.PATH_FILE_SAVE_PHOTO);

        // Kiem tra da tao folder thanh cong
        File mFile = new File(AppConst.PATH_FILE_SAVE_PHOTO);
        if (mFile.exists()) {
            ExtraUtils.createFolder(AppConst.PATH_FILE_SAVE_SHARE_PHOTO);
        } else {// luu theo quy dinh systemFolder
            // Overwrites the shared AppConst paths, so every later save goes to this folder for
            // the rest of the process.
            String path = FileUtils.getAbsolutePathOnExternalStorage(mActivity, "");
            AppConst.PATH_FILE_SAVE_PHOTO = path;
            AppConst.PATH_FILE_SAVE_SHARE_PHOTO = path;
        }
    }

    public static void saveFile(Bitmap mBitmap, String path) {
        ExtraUtils.saveBitmapToPNG(mBitmap, path);
    }
}

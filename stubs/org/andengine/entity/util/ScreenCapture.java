/*
 * Stand-in for the AndEngine game engine (org.andengine), which is not served: a plain
 * Canvas-based version of the members this project calls. No OpenGL.
 */
package org.andengine.entity.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;

import java.io.FileOutputStream;

/**
 * Attached to a scene, captures a region of it on the next update and writes it as JPEG or PNG
 * (SC_FORMAT_IMAGE_SAVE). As on a GL surface, the region's y is measured from the bottom.
 */
public class ScreenCapture extends Entity {

    public enum FORMAT_IMAGE_SAVE {
        JPEG,
        PNG
    }

    public static FORMAT_IMAGE_SAVE SC_FORMAT_IMAGE_SAVE = FORMAT_IMAGE_SAVE.PNG;

    public interface IScreenCaptureCallback {

        void onScreenCaptured(String pFilePath);

        void onScreenCaptureFailed(String pFilePath, Exception pException);
    }

    private int mX;
    private int mY;
    private int mWidth;
    private int mHeight;
    private String mFilePath;
    private IScreenCaptureCallback mCallback;

    public void capture(int pX, int pY, int pWidth, int pHeight, String pFilePath, IScreenCaptureCallback pCallback) {
        mX = pX;
        mY = pY;
        mWidth = pWidth;
        mHeight = pHeight;
        mFilePath = pFilePath;
        mCallback = pCallback;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        super.onUpdate(pSecondsElapsed);
        IScreenCaptureCallback callback = mCallback;
        if (callback == null) {
            return;
        }
        mCallback = null;
        try {
            Bitmap bitmap = capture(getScene(), mX, mY, mWidth, mHeight);
            FileOutputStream out = new FileOutputStream(mFilePath);
            try {
                boolean jpeg = SC_FORMAT_IMAGE_SAVE == FORMAT_IMAGE_SAVE.JPEG;
                bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            bitmap.recycle();
            callback.onScreenCaptured(mFilePath);
        } catch (Exception e) {
            callback.onScreenCaptureFailed(mFilePath, e);
        }
    }

    private Scene getScene() {
        IEntity entity = this;
        while (entity.getParent() != null) {
            entity = entity.getParent();
        }
        if (!(entity instanceof Scene)) {
            throw new IllegalStateException("ScreenCapture is not attached to a scene");
        }
        return (Scene) entity;
    }

    /** Draws the scene and returns the region, its y counted from the bottom of the camera. */
    public static Bitmap capture(Scene pScene, int pX, int pY, int pWidth, int pHeight) {
        Camera camera = pScene.getCamera();
        float top = camera.getHeight() - pY - pHeight;
        Bitmap bitmap = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-camera.getXMin() - pX, -camera.getYMin() - top);
        pScene.drawScene(canvas);
        return bitmap;
    }
}

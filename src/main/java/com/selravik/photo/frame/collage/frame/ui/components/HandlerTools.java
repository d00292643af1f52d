/*
 * zoom and rotate each wrap their step in a Runnable and hand it to run. run cancels any pending
 * repeat before deciding, so one HandlerTools instance drives at most one repeating step at a
 * time. The repeat reposts itself on a main-looper Handler every STEP_MILLIS. Any action other
 * than ACTION_DOWN leaves it cancelled, and may then ask the selected photo to refit.
 */
package com.selravik.photo.frame.collage.frame.ui.components;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;

import org.andengine.entity.sprite.Sprite;

/**
 * Zooms or rotates a sprite step by step while a tool button is held: ACTION_DOWN starts the
 * steps, ACTION_UP stops them. A photo of the one-photo editor is then fitted back into its cell.
 */
public class HandlerTools {

    /**
     * At 20 ms between steps there are about fifty steps a second. A zoom step of 0.01 therefore
     * grows the scale by about 0.5 a second until the clamp stops it.
     */
    private static final long STEP_MILLIS = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable repeat;

    public void zoom(PhotoEditorActivity photoEditorActivity, final Sprite sprite, int typeObject, int action, final float step) {
        run(photoEditorActivity, sprite, typeObject, action, new Runnable() {
            @Override
            public void run() {
                // The scale is clamped to ZOOM_MIN..ZOOM_MAX on every step, so holding the button
                // past a limit leaves the sprite at that limit.
                sprite.setScale(Math.max(AppConst.ZOOM_MIN, Math.min(AppConst.ZOOM_MAX, sprite.getScaleX() + step)));
            }
        });
    }

    public void rotate(PhotoEditorActivity photoEditorActivity, final Sprite sprite, int typeObject, int action, final float step) {
        run(photoEditorActivity, sprite, typeObject, action, new Runnable() {
            @Override
            public void run() {
                // Rotation has no bound; the angle keeps growing by step degrees on each tick.
                sprite.setRotation(sprite.getRotation() + step);
            }
        });
    }

    private void run(PhotoEditorActivity photoEditorActivity, Sprite sprite, int typeObject, int action, final Runnable step) {
        // Cancelling first keeps a second ACTION_DOWN from starting a parallel loop that could
        // never be stopped.
        if (repeat != null) {
            handler.removeCallbacks(repeat);
            repeat = null;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            repeat = new Runnable() {
                @Override
                public void run() {
                    step.run();
                    handler.postDelayed(this, STEP_MILLIS);
                }
            };
            // The first step runs at once, so even a quick tap moves the sprite one step.
            repeat.run();
        } else if (typeObject == AppConst.TYPE_PHOTO && photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_EDITOR
                && photoEditorActivity.managerRectanglePhoto.getRectanglePhotoSelected() != null) {
            // The refit only happens for a photo in the one-photo editor that has a selected cell;
            // stickers and other modes just stop.
            photoEditorActivity.managerRectanglePhoto.getRectanglePhotoSelected().updateScale();
            photoEditorActivity.onScaleUp(sprite, AppConst.TYPE_PHOTO);
        }
    }
}

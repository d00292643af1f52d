package com.selravik.photo.frame.collage.frame.ui.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Base for the editor's rectangles whose children are cut off at their bounds; it keeps the
 * two-finger touch state that its subclasses share. Subclasses load their resources in
 * onLoadResource and add themselves to the scene in onAttach.
 */
public abstract class RectangleBaseClipping extends Rectangle {

    PhotoEditorActivity photoEditorActivity;
    VertexBufferObjectManager mVertexBufferObjectManager;

    // touch state: one finger drags (mode 1), two pinch and rotate (mode 2)
    int mode = 0;
    float[] lastEvent = null;
    float pTouchAreaLocalX1, pTouchAreaLocalY1;
    float pTouchAreaLocalX2, pTouchAreaLocalY2;
    float pTouchAreaLocalXOld, pTouchAreaLocalYOld;
    float mScaleX, mScaleY;
    /**
     * oldDist starts at 1, not 0, so a ratio taken against it before the first pinch never divides
     * by zero.
     */
    float oldDist = 1f, d = 0f, mD = 0f, newRot = 0f;

    public RectangleBaseClipping(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        this.photoEditorActivity = photoEditorActivity;
        // The field takes the activity's manager; the manager passed in goes only to the Rectangle
        // constructor.
        this.mVertexBufferObjectManager = photoEditorActivity.getVertexBufferObjectManager();
    }

    /**
     * load resource
     */
    abstract void onLoadResource();

    /**
     * attach view to screen
     */
    abstract void onAttach();

    /** The distance between the two fingers. */
    public float spacing() {
        float x = pTouchAreaLocalX1 - pTouchAreaLocalX2;
        float y = pTouchAreaLocalY1 - pTouchAreaLocalY2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /** The angle of the line between the two fingers, in degrees. */
    public float rotation() {
        // atan2 gives -180 to 180 degrees. A rotation is the difference between two of these
        // angles.
        double radians = Math.atan2(pTouchAreaLocalY1 - pTouchAreaLocalY2, pTouchAreaLocalX1 - pTouchAreaLocalX2);
        return (float) Math.toDegrees(radians);
    }

    public IBitmapTextureAtlasSource getAtlasBitmap(int width, int height, Bitmap bitmap) {
        return new AtlasBitmapSource(width, height, bitmap);
    }

    @Override
    protected void onManagedDraw(Canvas pCanvas) {
        // Saving and restoring around the draw keeps the clip from reaching siblings drawn after
        // this rectangle.
        int save = pCanvas.save();
        pCanvas.clipRect(0, 0, getWidth(), getHeight());
        super.onManagedDraw(pCanvas);
        pCanvas.restoreToCount(save);
    }
}

package com.selravik.photo.frame.collage.frame.ui.components.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.selravik.photo.frame.collage.frame.ui.activity.BlurActivity;
import com.selravik.photo.frame.collage.frame.ui.components.AtlasBitmapSource;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Base for the blur screen's rectangles: its children are cut off at its bounds. Subclasses load
 * their resources in onLoadResource and add themselves to the scene in onAttach.
 */
public abstract class BlurRectangleBaseClipping extends Rectangle {

    BlurActivity blurActivity;
    VertexBufferObjectManager mVertexBufferObjectManager;

    public BlurRectangleBaseClipping(BlurActivity blurActivity, float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        this.blurActivity = blurActivity;
        // The field takes the activity's manager; the manager passed in goes only to the Rectangle
        // constructor.
        this.mVertexBufferObjectManager = blurActivity.getVertexBufferObjectManager();
    }

    /**
     * load resource
     */
    abstract void onLoadResource();

    /**
     * attach view to screen
     */
    abstract void onAttach();

    public IBitmapTextureAtlasSource getAtlasBitmap(int width, int height, Bitmap bitmap) {
        return new AtlasBitmapSource(width, height, bitmap);
    }

    @Override
    protected void onManagedDraw(Canvas pCanvas) {
        int save = pCanvas.save();
        // Clips to this rectangle's own size in local coordinates. Save and restore keep the clip
        // from reaching later draws.
        pCanvas.clipRect(0, 0, getWidth(), getHeight());
        super.onManagedDraw(pCanvas);
        pCanvas.restoreToCount(save);
    }
}

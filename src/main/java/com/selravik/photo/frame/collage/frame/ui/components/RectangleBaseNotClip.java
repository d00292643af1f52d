/*
 * An abstract AndEngine rectangle that holds the photo editor activity, its vertex buffer manager
 * and two lists for texture atlases, and leaves loading resources and attaching to the screen to
 * subclasses through two package-private hooks.
 */
package com.selravik.photo.frame.collage.frame.ui.components;

import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class RectangleBaseNotClip extends Rectangle {

    PhotoEditorActivity photoEditorActivity;
    VertexBufferObjectManager mVertexBufferObjectManager;

    // texture control
    ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas;
    /**
     * Bitmap atlases and buildable atlases are kept in separate lists, one per atlas type.
     */
    ArrayList<BuildableBitmapTextureAtlas> mListBuildableBitmapTextureAtlas;

    public RectangleBaseNotClip(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        this.photoEditorActivity = photoEditorActivity;
        // The manager is read from the activity; the constructor parameter only goes to the
        // Rectangle superclass.
        this.mVertexBufferObjectManager = photoEditorActivity.getVertexBufferObjectManager();
        // Both lists start empty here, so subclasses can add to them without null checks.
        mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();
        mListBuildableBitmapTextureAtlas = new ArrayList<BuildableBitmapTextureAtlas>();
    }

    /**
     * load resource
     */
    abstract void onLoadResource();


    /**
     * attach view to screen
     */
    abstract void onAttach();
}

package com.selravik.photo.frame.collage.frame.ui.base;

import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

import java.util.ArrayList;

/** Base for the editor's scene objects: they load their textures, then attach to the scene. */
public abstract class BaseObjectMainActivity {

    public PhotoEditorActivity photoEditorActivity;
    /**
     * Starts empty. Each object adds the atlases it loads in onLoadResource, before onAttach is
     * called.
     */
    public ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas;

    public BaseObjectMainActivity(PhotoEditorActivity photoEditorActivity) {
        this.photoEditorActivity = photoEditorActivity;
        mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();
    }

    public abstract void onLoadResource();

    public abstract void onAttach();
}

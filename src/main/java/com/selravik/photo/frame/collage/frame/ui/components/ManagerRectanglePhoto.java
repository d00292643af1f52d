/*
 * Creates and arranges the photo cells of a collage inside one invisible container rectangle
 * attached to the main clipping rectangle. Every cell is given the add-button texture from
 * onLoadResource, so that texture must be loaded before cells are built. addRectanglePhoto builds
 * one RectanglePhoto per ItemFrame and selects the first one. The autoResize and resize methods
 * later move the same cells to new frame geometry, pairing cells and frames by list index.
 * Single-photo loads go to rectanglePhotoSelected. autoLoadPhoto fills every cell from a path list
 * and clears isSpriteForTools until the last cell's load reports back.
 */
package com.selravik.photo.frame.collage.frame.ui.components;

import android.net.Uri;
import android.util.Log;

import base.libs.myinterface.IClose;

import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;
import com.selravik.photo.frame.collage.frame.ui.base.BaseObjectMainActivity;

import java.io.File;
import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;

public class ManagerRectanglePhoto extends BaseObjectMainActivity {
    private ITextureRegion btnAddITR;
    /**
     * Target of the loadPhotoFromURI methods. It is set to the first cell on build and changed by
     * setRectanglePhotoSelected or when its cell is deleted.
     */
    private RectanglePhoto rectanglePhotoSelected = null;
    /**
     * Cells in frame order; cell i pairs with ItemFrame i in every resize method.
     */
    private ArrayList<RectanglePhoto> listRectanglePhoto = new ArrayList<>();
    /**
     * Set to false while autoLoadPhoto fills the cells, and set back to true by the last cell's
     * close callback.
     */
    private boolean isSpriteForTools = true;
    private Rectangle rectangleManagerRectanglePhoto;

    public ManagerRectanglePhoto(PhotoEditorActivity mainActivity) {
        super(mainActivity);
        // Zero-sized until addRectanglePhoto sizes it to the main rectangle. The transparent
        // colour and alpha 0 keep it invisible, so it only groups the cells.
        rectangleManagerRectanglePhoto = new Rectangle(0, 0, 0, 0, mainActivity.getVertexBufferObjectManager());
        rectangleManagerRectanglePhoto.setColor(Color.TRANSPARENT);
        rectangleManagerRectanglePhoto.setAlpha(0);
    }

    @Override
    public void onLoadResource() {
        // An 80 by 80 add-button image shared by all cells.
        btnAddITR = photoEditorActivity.loadTextureRegion("button/", "btnAdd.png", 80, 80, mListBitmapTextureAtlas);
    }

    @Override
    public void onAttach() {

    }

    public void addRectanglePhoto(final PhotoEditorActivity mainActivity, RectangleBaseClipping mRectangleMain, ArrayList<ItemFrame> mListItemFrames) {
        rectangleManagerRectanglePhoto.setWidth(mRectangleMain.getWidth());
        rectangleManagerRectanglePhoto.setHeight(mRectangleMain.getHeight());
        rectangleManagerRectanglePhoto.setPosition(0, 0);
        mRectangleMain.attachChild(rectangleManagerRectanglePhoto);
        for (int i = 0; i < mListItemFrames.size(); i++) {
            ItemFrame mItemFrame = mListItemFrames.get(i);
            // Each cell takes its position and size from the matching ItemFrame and is attached to
            // the container, not directly to mRectangleMain.
            RectanglePhoto mRectanglePhoto = new RectanglePhoto(mainActivity, this, btnAddITR, mItemFrame.getpXStart(), mItemFrame.getpYStart(), mItemFrame.getpWidth(), mItemFrame.getpHeight(), mainActivity.getVertexBufferObjectManager());
            rectangleManagerRectanglePhoto.attachChild(mRectanglePhoto);
            listRectanglePhoto.add(mRectanglePhoto);
            // The first cell built becomes the selection only if none exists yet.
            if (rectanglePhotoSelected == null) {
                rectanglePhotoSelected = mRectanglePhoto;
            }
        }
    }

    /**
     * Expects mListItemFrames to hold at least as many entries as there are cells; extra frames
     * are ignored.
     */
    public void resizeAllRectanglePhoto(ArrayList<ItemFrame> mListItemFrames) {
        for (int i = 0; i < listRectanglePhoto.size(); i++) {
            ItemFrame mItemFrame = mListItemFrames.get(i);
            RectanglePhoto mRectanglePhoto = listRectanglePhoto.get(i);
            mRectanglePhoto.resizeRectanglePhoto(mItemFrame.getpXStart(), mItemFrame.getpYStart(), mItemFrame.getpWidth(), mItemFrame.getpHeight());
        }
    }

    /**
     * Cell i loads pathList.get(i), so the path list must be at least as long as the cell list. A
     * null or empty list leaves everything unchanged.
     */
    public void autoLoadPhoto(ArrayList<String> pathList) {
        if (pathList != null && pathList.size() > 0) {
            isSpriteForTools = false;
            for (int i = 0; i < listRectanglePhoto.size(); i++) {
                RectanglePhoto mRectanglePhoto = listRectanglePhoto.get(i);
                String path = pathList.get(i);
                // Only the last cell's load carries the close callback, which sets
                // isSpriteForTools back to true and marks the bottom tools for first show.
                if (i == listRectanglePhoto.size() - 1) {
                    mRectanglePhoto.reLoad(Uri.fromFile(new File(path)), new IClose() {
                        @Override
                        public void onClose() {
                            isSpriteForTools = true;
                            photoEditorActivity.getToolsBottom().setFirstShow(true);
                        }
                    }, false);
                } else {
                    mRectanglePhoto.reLoad(Uri.fromFile(new File(path)), null, false);
                }
            }
        }
    }

    /**
     * Keeps the cell count, so the frames for indexGridStyle and indexOfStyle must number at least
     * as many as the cells. Unlike the two-argument version, each cell also resizes its mask.
     */
    public void autoResize(RectangleBaseClipping mRectangleMain, int indexGridStyle, int indexOfStyle) {
        rectangleManagerRectanglePhoto.setWidth(mRectangleMain.getWidth());
        rectangleManagerRectanglePhoto.setHeight(mRectangleMain.getHeight());
        ArrayList<ItemFrame> mListItemFrames = DefinePhotoCollage.getDefine(mRectangleMain, indexGridStyle, indexOfStyle);
        RectanglePhoto mRectanglePhoto;
        for (int i = 0; i < listRectanglePhoto.size(); i++) {
            ItemFrame mItemFrame = mListItemFrames.get(i);
            mRectanglePhoto = listRectanglePhoto.get(i);
            mRectanglePhoto.setPosition(mItemFrame.getpXStart(), mItemFrame.getpYStart());
            mRectanglePhoto.setWidth(mItemFrame.getpWidth());
            mRectanglePhoto.setHeight(mItemFrame.getpHeight());
            mRectanglePhoto.resizeMask();
            mRectanglePhoto.autoResizePhotoFollowParent();
        }
    }

    /**
     * Changes the cell count to the frame count for indexGridStyle, then moves every cell. With 2
     * cells and 4 frames, two blank cells are added and placed by the loop below. With 4 cells and
     * 2 frames, the last two cells are destroyed and removed from the scene.
     */
    public void autoResize(RectangleBaseClipping mRectangleMain, int indexGridStyle) {
        rectangleManagerRectanglePhoto.setWidth(mRectangleMain.getWidth());
        rectangleManagerRectanglePhoto.setHeight(mRectangleMain.getHeight());
        ArrayList<ItemFrame> mListItemFrames = DefinePhotoCollage.getDefine(mRectangleMain, indexGridStyle);
        int totalLayoutPhoto = mListItemFrames.size();
        int totalPhotoAdd, totalPhotoDelete;
        RectanglePhoto mRectanglePhoto;
        if (totalLayoutPhoto > listRectanglePhoto.size()) {
            totalPhotoAdd = totalLayoutPhoto - listRectanglePhoto.size();
            for (int i = 0; i < totalPhotoAdd; i++) {
                // New cells start at 0,0 with zero size and get their real geometry in the
                // repositioning loop.
                mRectanglePhoto = new RectanglePhoto(photoEditorActivity, this, btnAddITR, 0, 0, 0, 0, photoEditorActivity.getVertexBufferObjectManager());
                rectangleManagerRectanglePhoto.attachChild(mRectanglePhoto);
                listRectanglePhoto.add(mRectanglePhoto);
            }
            Log.e("TAG", "Cần thêm totalPhotoAdd = " + totalPhotoAdd);
        } else if (totalLayoutPhoto < listRectanglePhoto.size()) {
            totalPhotoDelete = listRectanglePhoto.size() - totalLayoutPhoto;
            for (int i = 0; i < totalPhotoDelete; i++) {
                // Removal always takes the last cell. If that is rectanglePhotoSelected, the first
                // cell becomes the selection, as it is when the cells are first added.
                int indexDelete = listRectanglePhoto.size() - 1;
                mRectanglePhoto = listRectanglePhoto.get(indexDelete);
                listRectanglePhoto.remove(indexDelete);
                if (mRectanglePhoto == rectanglePhotoSelected) {
                    rectanglePhotoSelected = listRectanglePhoto.get(0);
                }
                // The cell has already left the list when it is destroyed and removed from the
                // scene.
                mRectanglePhoto.onDestroy();
                photoEditorActivity.removeEntity(mRectanglePhoto);
            }
            Log.e("TAG", "Cần xóa totalPhotoDelete = " + totalPhotoDelete);
        }

        //resize layout lại cho các photo
        if (mListItemFrames.size() == listRectanglePhoto.size()) {
            // After the add or delete step the counts match, so every cell is repositioned.
            for (int i = 0; i < listRectanglePhoto.size(); i++) {
                ItemFrame mItemFrame = mListItemFrames.get(i);
                mRectanglePhoto = listRectanglePhoto.get(i);
                mRectanglePhoto.setPosition(mItemFrame.getpXStart(), mItemFrame.getpYStart());
                mRectanglePhoto.setWidth(mItemFrame.getpWidth());
                mRectanglePhoto.setHeight(mItemFrame.getpHeight());
                mRectanglePhoto.autoResizePhotoFollowParent();
            }
        }
    }

    /**
     * AndEngine colour components run from 0 to 1.
     */
    public void setBackgroundColorForAll(float pRed, float pGreen, float pBlue, float pAlpha) {
        RectanglePhoto mRectanglePhoto;
        for (int i = 0; i < listRectanglePhoto.size(); i++) {
            mRectanglePhoto = listRectanglePhoto.get(i);
            mRectanglePhoto.setColor(pRed, pGreen, pBlue, pAlpha);
        }
    }

    public void hideAllMask() {
        RectanglePhoto mRectanglePhoto;
        for (int i = 0; i < listRectanglePhoto.size(); i++) {
            mRectanglePhoto = listRectanglePhoto.get(i);
            mRectanglePhoto.hideMask();
        }
    }

    public void showAllMask() {
        RectanglePhoto mRectanglePhoto;
        for (int i = 0; i < listRectanglePhoto.size(); i++) {
            mRectanglePhoto = listRectanglePhoto.get(i);
            mRectanglePhoto.showMask();
        }
    }

    /**
     * Does nothing when there is no selection.
     */
    public void hideRectanglePhotoSelectMask() {
        if (rectanglePhotoSelected != null) {
            rectanglePhotoSelected.hideMask();
        }
    }

    /**
     * Reloads only the selected cell, so a selection must exist.
     */
    public void loadPhotoFromURI(Uri uri) {
        rectanglePhotoSelected.reLoad(uri);
    }

    /**
     * Does nothing without a selection; iClose goes to that cell's reLoad.
     */
    public void loadPhotoFromURI(Uri uri, IClose iClose) {
        if (rectanglePhotoSelected != null) {
            rectanglePhotoSelected.reLoad(uri, iClose, true);
        }
    }

    public RectanglePhoto getRectanglePhotoSelected() {
        return rectanglePhotoSelected;
    }

    public void setRectanglePhotoSelected(RectanglePhoto rectanglePhotoSelected) {
        this.rectanglePhotoSelected = rectanglePhotoSelected;
    }

    public boolean isSpriteForTools() {
        return isSpriteForTools;
    }

    public void setSpriteForTools(boolean spriteForTools) {
        isSpriteForTools = spriteForTools;
    }
}

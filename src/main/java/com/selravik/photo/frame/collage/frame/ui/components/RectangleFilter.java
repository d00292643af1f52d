/*
 * Downloads an image from a URL, turns it into a texture and shows it as a sprite over this
 * transparent rectangle, with its opacity given as a percent. load shows a progress dialog and
 * calls downloadFrame, and a finished download runs reLoad. reLoad swaps the old atlas and sprite
 * for new ones, sizes the sprite to cover the rectangle, fades it in and then tells the
 * ListFilter. The shown bitmap and alpha are kept apart from those saved by filterApply, so
 * filterCancel can return to the last applied state and filterOriginal can drop the filter
 * entirely.
 */
package com.selravik.photo.frame.collage.frame.ui.components;

import android.graphics.Bitmap;
import android.view.View;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;
import com.selravik.photo.frame.collage.frame.ui.dialog.CommonDialog;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnLoadImageFromURL;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class RectangleFilter extends RectangleBaseClipping {
    /**
     * Alpha value from the last apply; cancel restores alphaCurrent to it, and ALPHA_FILTER is the
     * default.
     */
    public int alphaTmp = AppConst.ALPHA_FILTER;
    /**
     * A percent that is divided by 100 to give sprite alpha, so 60 gives 0.6.
     */
    public int alphaCurrent = AppConst.ALPHA_FILTER;
    /**
     * The bitmap saved by filterApply; null means nothing is applied, which filterCancel treats as
     * removing the sprite.
     */
    private Bitmap bitmapTmp;
    /**
     * The bitmap shown now, set by reLoad and cleared when the sprite is removed.
     */
    private Bitmap pBitmap;
    /**
     * Unloaded before a new atlas is made, so each reload frees the previous texture.
     */
    private BitmapTextureAtlas bitmapTextureAtlasCurrent;
    private ITextureRegion textureCurrent;
    private ListFilter listFilter;
    private Sprite photoCurrent = null;


    public RectangleFilter(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(photoEditorActivity, pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        // Transparent, so only the child sprite is visible.
        setColor(Color.TRANSPARENT);

    }


    @Override
    void onLoadResource() {

    }

    @Override
    void onAttach() {

    }

    /**
     * Replaces the shown image with pBitmap, so any earlier atlas and sprite must be released
     * first.
     */
    private void reLoad(Bitmap pBitmap) {
        this.pBitmap = pBitmap;
        // remove last filter current sticker
        if (bitmapTextureAtlasCurrent != null) {
            bitmapTextureAtlasCurrent.unload();
        }

        if (photoCurrent != null) {
            // The sprite's touch area is unregistered before the entity is removed.
            photoEditorActivity.getMainScene().unregisterTouchArea(photoCurrent);
            photoEditorActivity.removeEntity(photoCurrent);
        }


        // create new current sticker
        bitmapTextureAtlasCurrent = new BitmapTextureAtlas(photoEditorActivity.getTextureManager(), pBitmap.getWidth(), pBitmap.getHeight(), BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        textureCurrent = BitmapTextureAtlasTextureRegionFactory.createFromSource(bitmapTextureAtlasCurrent, getAtlasBitmap(pBitmap.getWidth(), pBitmap.getHeight(), pBitmap), 0, 0);

        bitmapTextureAtlasCurrent.load();

        // Keeps the texture's aspect ratio at this rectangle's width: width 600 with an 800x400
        // texture gives 300. updatePositionAndWidthHeight then resizes it to cover.
        float pH = (getWidth() * textureCurrent.getHeight()) / textureCurrent.getWidth();
        photoCurrent = new Sprite(0, 0, getWidth(), pH, textureCurrent, photoEditorActivity.mVertexBufferObjectManager);

        // add to scene
        photoCurrent.setAlpha(0);
        // Alpha starts at 0 so the fade in animationShow begins from invisible; the sprite is
        // sized and centred before it is attached.
        updatePositionAndWidthHeight();
        attachChild(photoCurrent);
        animationShow(photoCurrent);
        // Marks the editor as holding unsaved changes.
        PhotoEditorActivity.isSave = false;
    }

    private void animationShow(Sprite photoTmp) {
        // Fades from 0 to alphaCurrent/100 over 0.3 seconds, then calls listFilter.updateProgress
        // through UtilLib's handler, skipping it while no list is set.
        AlphaModifier entityModifier = new AlphaModifier(0.3f, 0, alphaCurrent / 100f) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        if (listFilter != null) {
                            listFilter.updateProgress();

                        }
                    }
                });
            }
        };
        photoTmp.registerEntityModifier(entityModifier);
    }

    /**
     * Scales the sprite to cover the rectangle and centres it, so the overflow is cut equally on
     * both sides. With a 600x400 rectangle and an 800x200 sprite, width 600 gives height 150,
     * which is below 400. Height then becomes 400 and width 1600, at position (-500, 0).
     */
    private void updatePositionAndWidthHeight(){
        if (photoCurrent != null) {
            float pWidth = getWidth();
            float pHeight = (pWidth * photoCurrent.getHeight()) / photoCurrent.getWidth();

            if (pHeight < getHeight()) {
                pHeight = getHeight();
                pWidth = (pHeight * photoCurrent.getWidth()) / photoCurrent.getHeight();
            }


            photoCurrent.setWidth(pWidth);
            photoCurrent.setHeight(pHeight);

            float pX = getWidth() / 2 - photoCurrent.getWidth() / 2;
            float pY = getHeight() / 2 - photoCurrent.getHeight() / 2;
            photoCurrent.setPosition(pX, pY);
        }
    }


    /**
     * Does nothing without a sprite; alphaCurrent then keeps its old value.
     */
    public void updateAlpha(int alpha) {
        if (photoCurrent != null) {
            alphaCurrent = alpha;
            float mAlpha = alphaCurrent / 100f;
            photoCurrent.setAlpha(mAlpha);
        }
    }

    /**
     * Takes the sprite's scaled size, capped by the main rectangle, and centres itself in it. A
     * 1000x500 sprite in a 720x720 main rectangle gives 720x500 at (0, 110).
     */
    public void resizeRectangleFilter(Sprite mSprite) {
        float pH = mSprite.getHeightScaled();
        float pW = mSprite.getWidthScaled();
        if (pH > photoEditorActivity.getRectangleMain().getHeight()) {
            pH = photoEditorActivity.getRectangleMain().getHeight();
        }
        if (pW > photoEditorActivity.getRectangleMain().getWidth()) {
            pW = photoEditorActivity.getRectangleMain().getWidth();
        }
        setWidth(pW);
        setHeight(pH);


        float pX = photoEditorActivity.getRectangleMain().getWidth() / 2 - getWidth() / 2;
        float pY = photoEditorActivity.getRectangleMain().getHeight() / 2 - getHeight() / 2;
        setPosition(pX, pY);

        if(photoCurrent != null){
            updatePositionAndWidthHeight();
        }
    }

    /**
     * If the load is cancelled, the same url is downloaded again while the progress dialog stays.
     */
    void downloadFrame(String url, final OnLoadImageFromURL onLoad) {
        // The same shared placeholder view is passed both to the loader and to the listener.
        MyImageLoader.download(photoEditorActivity, url, new FakeImageSimpleImageLoadingListener(
                MyImageLoader.getSingleFakeImage(photoEditorActivity, url)) {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        onLoad.onFail();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        onLoad.onCompleted(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        // A cancelled load starts the same download again with the same callback.
                        downloadFrame(imageUri, onLoad);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Converts bytes to a percent: 512 of 2048 gives 25. With total 0 the
                        // float division gives infinity or NaN, and the cast turns these into
                        // Integer.MAX_VALUE or 0.
                        int percent = (int) (current / (float) total * 100);
                        UtilLib.getInstance().updateDialogProgress(percent);
                    }
                });
    }

    /**
     * onLoadSuccessFail may be null. On success the image is shown before the caller is told; on
     * failure the dialog is hidden and a network error dialog is posted.
     */
    public void load(String url, final OnLoadImageFromURL onLoadSuccessFail) {
        OnLoadImageFromURL mOnLoadImageFromURL = new OnLoadImageFromURL() {
            @Override
            public void onCompleted(Bitmap mBitmap) {
                reLoad(mBitmap);

                if (onLoadSuccessFail != null) {
                    onLoadSuccessFail.onCompleted(mBitmap);
                }
                UtilLib.getInstance().hideLoadingDownload();
            }

            @Override
            public void onFail() {
                if (onLoadSuccessFail != null) {
                    onLoadSuccessFail.onFail();
                }
                UtilLib.getInstance().hideLoadingDownload();
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        CommonDialog.netWorkNotConnect(photoEditorActivity);
                    }
                });
            }
        };
        UtilLib.getInstance().showLoadingProgress(photoEditorActivity);
        downloadFrame(url, mOnLoadImageFromURL);
    }


    /**
     * Goes back to the last applied state. With nothing applied the sprite is removed; if the
     * applied bitmap differs from the shown one it is loaded again; if they are the same the
     * sprite stays.
     */
    public void filterCancel() {
        if(bitmapTmp == null){
            // remove last filter current sticker
            if (bitmapTextureAtlasCurrent != null) {
                bitmapTextureAtlasCurrent.unload();
            }

            if (photoCurrent != null) {
                photoEditorActivity.getMainScene().unregisterTouchArea(photoCurrent);
                photoEditorActivity.removeEntity(photoCurrent);
                photoCurrent = null;
            }
            pBitmap = null;
        }else if(bitmapTmp != pBitmap) {
            UtilLib.getInstance().showLoading(photoEditorActivity);
            UtilLib.getInstance().doBackGround(new IDoBackGround() {
                @Override
                public void onDoBackGround(boolean isCancelled) {
                }

                @Override
                public void onCompleted() {
                    // The scene is changed on the main thread, not the background one.
                    reLoad(bitmapTmp);
                    UtilLib.getInstance().hideLoading();
                }
            });
        }
        // Set directly because updateAlpha skips the assignment when no sprite exists; reLoad's
        // later fade also reads this restored value.
        alphaCurrent = alphaTmp;
        updateAlpha(alphaTmp);
    }

    /**
     * Saves the shown bitmap and alpha as the state filterCancel returns to.
     */
    public void filterApply() {
        bitmapTmp = pBitmap;
        alphaTmp = alphaCurrent;
    }

    /**
     * Removes the sprite and both saved bitmaps and resets the saved alpha to the default;
     * alphaCurrent keeps its value.
     */
    public void filterOriginal() {
        // remove last filter current sticker
        if (bitmapTextureAtlasCurrent != null) {
            bitmapTextureAtlasCurrent.unload();
        }

        if (photoCurrent != null) {
            photoEditorActivity.getMainScene().unregisterTouchArea(photoCurrent);
            photoEditorActivity.removeEntity(photoCurrent);
            photoCurrent = null;
        }
        bitmapTmp = null;
        pBitmap = null;
        alphaTmp = AppConst.ALPHA_FILTER;
    }

    public void setListFilter(ListFilter listFilter) {
        this.listFilter = listFilter;
    }

    public int getAlphaCurrent() {
        return alphaCurrent;
    }

    /**
     * Unlike updateAlpha, this does not change the sprite's alpha.
     */
    public void setAlphaCurrent(int alphaCurrent) {
        this.alphaCurrent = alphaCurrent;
    }

    public Sprite getPhotoCurrent() {
        return photoCurrent;
    }

    /**
     * Replaces only the reference; the scene and the atlas are left as they are.
     */
    public void setPhotoCurrent(Sprite photoCurrent) {
        this.photoCurrent = photoCurrent;
    }
}

/*
 * Builds the AndEngine version of the main menu on MenuActivity's shared scene. loadResource fills
 * the texture regions, and attach must follow it, since attach reads each region's width and
 * height to size its sprite. attach scales every sprite from a 720-pixel-wide design to
 * ConfigScreen.SCREENWIDTH, stacks the rows upward from the bottom edge, and registers the buttons
 * as touch areas with this object as their listener. Taps come back through onClick, which
 * compares the sprite by reference and calls the matching MenuActivity action. Two ad sprites
 * cross-fade in an endless loop driven by modifier finish callbacks.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import android.Manifest;
import android.content.Intent;

import base.libs.andengine.ConfigScreen;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.RequestCode;
import com.selravik.photo.frame.collage.frame.ui.base.BaseSpriteMenu;
import com.selravik.photo.frame.collage.frame.ui.interfaces.IButtonSprite;

import java.util.ArrayList;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class MenuScene implements IButtonSprite {

    ITextureRegion bg;
    ITextureRegion btnPhotoEditor, btnPhotoCollage, btnGallery, btnPhotoFrame, btnTattoo, btnAd, btnSetting, txtTitle, photo;
    ITextureRegion itemAd2, itemAd1;
    /**
     * Shared list passed to each loadTextureRegion call in loadResource.
     */
    private ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas;
    private Rectangle mRectangle;
    BaseSpriteMenu btnPhotoEditor_SP, btnPhotoCollage_SP, btnGallery_SP, btnPhotoFrame_SP, btnTattoo_SP, btnAd_SP, btnSetting_SP;
    private Sprite photo_SP;
    private VertexBufferObjectManager bufferObjectManager;
    /**
     * Taken from the activity in the constructor, so the activity's scene must exist when this
     * object is created; a scene the activity creates later is not seen here.
     */
    private Scene mainScene;
    private MenuActivity menuActivity;
    private boolean isClickButton = false;

    public MenuScene(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
        mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();
        bufferObjectManager = menuActivity.getVertexBufferObjectManager();
        mainScene = menuActivity.getMainScene();
    }

    /**
     * Each call names a file under menu/ with a size; attach later derives sprite sizes from these
     * regions' width and height, so this must run first.
     */
    public void loadResource() {
        bg = menuActivity.loadTextureRegion("menu/", "bg.png", 720, 1280, mListBitmapTextureAtlas);
        btnPhotoEditor = menuActivity.loadTextureRegion("menu/", "btnPhotoEditor.png", 360, 267, mListBitmapTextureAtlas);
        btnPhotoCollage = menuActivity.loadTextureRegion("menu/", "btnPhotoCollage.png", 360, 267, mListBitmapTextureAtlas);
        btnGallery = menuActivity.loadTextureRegion("menu/", "btnGallery.png", 240, 266, mListBitmapTextureAtlas);
        btnPhotoFrame = menuActivity.loadTextureRegion("menu/", "btnPhotoFrame.png", 240, 266, mListBitmapTextureAtlas);
        btnTattoo = menuActivity.loadTextureRegion("menu/", "btn_tattooo.png", 240, 266, mListBitmapTextureAtlas);
        btnAd = menuActivity.loadTextureRegion("menu/", "btnAd.png", 100, 100, mListBitmapTextureAtlas);
        itemAd1 = menuActivity.loadTextureRegion("menu/", "itemAd1.png", 100, 100, mListBitmapTextureAtlas);
        itemAd2 = menuActivity.loadTextureRegion("menu/", "itemAd2.png", 100, 100, mListBitmapTextureAtlas);
        btnSetting = menuActivity.loadTextureRegion("menu/", "btnSetting.png", 92, 100, mListBitmapTextureAtlas);
        txtTitle = menuActivity.loadTextureRegion("menu/", "txt_title.png", 513, 135, mListBitmapTextureAtlas);
        photo = menuActivity.loadTextureRegion("menu/", "photo.png", 720, 436, mListBitmapTextureAtlas);
    }

    public void attach() {
        isClickButton = false;
        // Binding on action down keeps the later move and up events of a touch with the area that
        // got the down, and front-to-back traversal offers a touch to the most recently attached
        // area first.
        mainScene.setTouchAreaBindingOnActionDownEnabled(true);
        mainScene.setOnAreaTouchTraversalFrontToBack();

        float pX;
        float pY;
        float pWidth;
        float pHeight;

        // attach rectangle main scene
        mRectangle = new Rectangle(0, 0, ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT, menuActivity.getVertexBufferObjectManager());
        // The transparent full-screen rectangle is the parent of every sprite attached below.
        mRectangle.setColor(Color.TRANSPARENT);
        mainScene.attachChild(mRectangle);

        // bg sprite attach main scene
        Sprite bg_SP = new Sprite(0, 0, bg, menuActivity.getVertexBufferObjectManager());
        bg_SP.setWidth(ConfigScreen.SCREENWIDTH);
        bg_SP.setHeight(ConfigScreen.SCREENHEIGHT);
        mRectangle.attachChild(bg_SP);


        // attach button gallery, frame, tattoo into in mainscene
        pWidth = ConfigScreen.SCREENWIDTH * btnGallery.getWidth() / 720f;
        // Width scales the region from the 720 design, and height keeps the region's aspect ratio;
        // a 240-wide, 266-high region on a 1080-wide screen gives 360 by 399, so three buttons
        // fill the bottom row, which starts at SCREENHEIGHT - 399.
        pHeight = btnGallery.getHeight() * pWidth / btnGallery.getWidth();
        pX = 0;
        pY = ConfigScreen.SCREENHEIGHT - pHeight;

        btnGallery_SP = new BaseSpriteMenu(pX, pY, pWidth, pHeight, btnGallery,
                menuActivity.getVertexBufferObjectManager());
        btnGallery_SP.setmIButtonSprite(this);
        mainScene.registerTouchArea(btnGallery_SP);
        mRectangle.attachChild(btnGallery_SP);

        // Each next button starts where the previous one ends; the row shares pY and the size.
        pX = btnGallery_SP.getX() + pWidth;
        btnPhotoFrame_SP = new BaseSpriteMenu(pX, pY, pWidth, pHeight, btnPhotoFrame,
                menuActivity.getVertexBufferObjectManager());
        btnPhotoFrame_SP.setmIButtonSprite(this);
        mainScene.registerTouchArea(btnPhotoFrame_SP);
        mRectangle.attachChild(btnPhotoFrame_SP);

        pX = btnPhotoFrame_SP.getX() + pWidth;
        btnTattoo_SP = new BaseSpriteMenu(pX, pY, pWidth, pHeight, btnTattoo,
                menuActivity.getVertexBufferObjectManager());
        btnTattoo_SP.setmIButtonSprite(this);
        mainScene.registerTouchArea(btnTattoo_SP);
        mRectangle.attachChild(btnTattoo_SP);


        // attach button photo editor, photo collage into mainscene
        pWidth = ConfigScreen.SCREENWIDTH * btnPhotoEditor.getWidth() / 720f;
        pHeight = btnPhotoEditor.getHeight() * pWidth / btnPhotoEditor.getWidth();
        pX = 0;
        // The two-button row sits directly on top of the gallery row; a 360-wide, 267-high region
        // at 1080 wide becomes 540 by 400.5, half the screen each.
        pY = btnGallery_SP.getY() - pHeight;

        btnPhotoEditor_SP = new BaseSpriteMenu(pX, pY, pWidth, pHeight, btnPhotoEditor,
                menuActivity.getVertexBufferObjectManager());
        btnPhotoEditor_SP.setmIButtonSprite(this);
        mainScene.registerTouchArea(btnPhotoEditor_SP);
        mRectangle.attachChild(btnPhotoEditor_SP);

        pX = btnPhotoEditor_SP.getX() + pWidth;
        btnPhotoCollage_SP = new BaseSpriteMenu(pX, pY, pWidth, pHeight, btnPhotoCollage,
                menuActivity.getVertexBufferObjectManager());
        btnPhotoCollage_SP.setmIButtonSprite(this);
        mainScene.registerTouchArea(btnPhotoCollage_SP);
        mRectangle.attachChild(btnPhotoCollage_SP);

        // attach photo into mainscene
        pWidth = ConfigScreen.SCREENWIDTH * photo.getWidth() / 720f;
        pHeight = photo.getHeight() * pWidth / photo.getWidth();
        pX = 0;
        // The photo stacks directly above the editor row.
        pY = btnPhotoEditor_SP.getY() - pHeight;
        photo_SP = new Sprite(pX, pY, pWidth, pHeight, photo, menuActivity.getVertexBufferObjectManager());
        mRectangle.attachChild(photo_SP);

        // attach txt title into mainscene
        pWidth = ConfigScreen.SCREENWIDTH * txtTitle.getWidth() / 720f;
        pHeight = txtTitle.getHeight() * pWidth / txtTitle.getWidth();
        pX = ConfigScreen.SCREENWIDTH / 2 - pWidth / 2f;
        // The title is centred horizontally, and vertically within the gap between the screen top
        // and the photo's top edge; with the photo at y = 500 and a 202.5-high title, pY = 250 -
        // 101.25 = 148.75.
        pY = photo_SP.getY() / 2f - pHeight / 2f;
        Sprite txtTitle_SP = new Sprite(pX, pY, pWidth, pHeight, txtTitle, menuActivity.getVertexBufferObjectManager());
        mRectangle.attachChild(txtTitle_SP);

        // attach button ad into mainscene
        pWidth = ConfigScreen.SCREENWIDTH * btnAd.getWidth() / 720f;
        pHeight = btnAd.getHeight() * pWidth / btnAd.getWidth();
        // The ad button is pinned to the top-right corner.
        pX = ConfigScreen.SCREENWIDTH - pWidth;
        pY = 0;

        final Sprite btnAd1_SP = new Sprite(pX, pY, pWidth, pHeight, itemAd1, menuActivity.getVertexBufferObjectManager());
        mRectangle.attachChild(btnAd1_SP);

        final Sprite btnAd2_SP = new Sprite(pX, pY, pWidth, pHeight, itemAd2, menuActivity.getVertexBufferObjectManager());
        mRectangle.attachChild(btnAd2_SP);
        // Both animated sprites share the button's bounds; the second starts invisible, so only
        // the first shows until the loop swaps them.
        btnAd2_SP.setAlpha(0);

        animationButtonAd1(btnAd1_SP, btnAd2_SP);

        // Attached after the two animated sprites, btnAd_SP is drawn after them and, with
        // front-to-back traversal, is offered the touch first.
        btnAd_SP = new BaseSpriteMenu(pX, pY, pWidth, pHeight, btnAd,
                menuActivity.getVertexBufferObjectManager());
        btnAd_SP.setmIButtonSprite(this);
        mainScene.registerTouchArea(btnAd_SP);
        mRectangle.attachChild(btnAd_SP);

        // attach button setting into mainscene
        pWidth = ConfigScreen.SCREENWIDTH * btnSetting.getWidth() / 720f;
        pHeight = btnSetting.getHeight() * pWidth / btnSetting.getWidth();
        // Setting sits just left of the ad button and reuses pY, still 0 from the ad row.
        pX = btnAd_SP.getX() - pWidth;
        btnSetting_SP = new BaseSpriteMenu(pX, pY, pWidth, pHeight, btnSetting,
                menuActivity.getVertexBufferObjectManager());
        btnSetting_SP.setmIButtonSprite(this);
        mainScene.registerTouchArea(btnSetting_SP);
        mRectangle.attachChild(btnSetting_SP);

    }

    /**
     * One half of the cross-fade: the first sprite grows from 1 to 1.1 while fading out over 0.5
     * s, and its finish callback then starts animationButtonAd2 with the same pair.
     */
    void animationButtonAd1(final Sprite btnAd1_SP, final Sprite btnAd2_SP) {

        float pDuration = 0.5f;
        ScaleModifier mScaleModifier = new ScaleModifier(pDuration, 1f, 1.1f);
        AlphaModifier mAlphaModifier = new AlphaModifier(pDuration, 1, 0);

        ParallelEntityModifier mParallelEntityModifier = new ParallelEntityModifier(mScaleModifier, mAlphaModifier) {
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);

                animationButtonAd2(btnAd1_SP, btnAd2_SP);
            }
        };

        btnAd1_SP.registerEntityModifier(mParallelEntityModifier);
    }

    void animationButtonAd2(final Sprite btnAd1_SP, final Sprite btnAd2_SP) {

        float pDuration = 0.5f;
        ScaleModifier mScaleModifier = new ScaleModifier(pDuration, 0.9f, 1f);
        AlphaModifier mAlphaModifier = new AlphaModifier(pDuration, 0, 1);

        ParallelEntityModifier mParallelEntityModifier = new ParallelEntityModifier(mScaleModifier, mAlphaModifier) {
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                // The second sprite has just faded in from 0 to 1 while scaling from 0.9 to 1;
                // swapping the arguments makes it the next one to fade out, so the loop alternates
                // forever: A out, B in, B out, A in, and so on.
                animationButtonAd1(btnAd2_SP, btnAd1_SP);
            }
        };

        btnAd2_SP.registerEntityModifier(mParallelEntityModifier);
    }

    /**
     * Press, release, move and move-out need no action here; each returns null.
     */
    @Override
    public Sprite onDown(Sprite mSprite) {
        return null;

    }

    @Override
    public Sprite onUp(Sprite mSprite) {
        return null;
    }

    @Override
    public Sprite onMove(Sprite mSprite) {
        return null;
    }

    @Override
    public Sprite onClick(Sprite mSprite) {

        // Sprites are matched by reference against the fields attach assigned; an unmatched sprite
        // does nothing, and every path returns null.
        if (mSprite == btnPhotoEditor_SP) {
            menuActivity.nextPicImageForPhotoEditor(false);
        } else if (mSprite == btnGallery_SP) {

            // Gallery takes the same permission-gated path as My Photo in MenuNative: openMyPhoto
            // runs only when read-storage access is already granted, otherwise CODE_NEXT_MY_PHOTO
            // goes to the permission check.
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    if (UtilLib
                            .getInstance()
                            .isPermissionAllow(
                                    menuActivity,
                                    RequestCode.CODE_NEXT_MY_PHOTO,
                                    Manifest.permission.READ_EXTERNAL_STORAGE))
                        menuActivity.openMyPhoto();
                }
            });

        } else if (mSprite == btnAd_SP) {
            UtilLib.getInstance().nextMyListAppOnGooglePlay(menuActivity, AppConst.NAME_STORE);
        } else if (mSprite == btnSetting_SP) {

            // Setting, like gallery, runs through handlerDoWork, while the other buttons call
            // MenuActivity directly.
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    menuActivity.toggleSlideMenu();
                }
            });

        } else if (mSprite == btnPhotoCollage_SP) {
            menuActivity.nextPicListImageForPhotoCollage();
        } else if (mSprite == btnPhotoFrame_SP) {
            Intent toFrames = new Intent(menuActivity, PhotoFrameActivity.class);
            menuActivity.startActivityForResult(toFrames, RequestCode.PHOTO_FRAMES_SCREEN);
        } else if (mSprite == btnTattoo_SP) {

            // Tattoo uses the same picker as the photo editor button but passes true instead of
            // false.
            menuActivity.nextPicImageForPhotoEditor(true);
        }
        return null;
    }


    @Override
    public Sprite onMoveOut(Sprite mSprite) {
        return null;
    }


    /**
     * Sets a white tint on the editor and gallery buttons only; the null checks let this run
     * before attach has created them.
     */
    public void setBackgroundDefault() {

        if (btnPhotoEditor_SP != null)
            btnPhotoEditor_SP.setColor(Color.WHITE);

        if (btnGallery_SP != null)
            btnGallery_SP.setColor(Color.WHITE);
    }

    public Sprite getPhoto_SP() {
        return photo_SP;
    }

    /**
     * Only replaces the reference; the sprite already attached to the rectangle stays there, and
     * the new one is not attached.
     */
    public void setPhoto_SP(Sprite photo_SP) {
        this.photo_SP = photo_SP;
    }


}

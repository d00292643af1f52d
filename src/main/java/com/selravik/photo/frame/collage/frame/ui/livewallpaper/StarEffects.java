/*
 * Draws star particles for an AndEngine live wallpaper scene. The constructor loads one star
 * texture and attaches a SpriteGroup holding a fixed pool of totalStarTouch sprites parked
 * off-screen. It also adds totalStar free sprites that drift downward. animation gives each
 * drifting star a random cubic Bezier path plus an endless rocking rotation, and starts a new pass
 * when the path ends. addTouch takes the next pooled sprite in ring order and bursts it at the
 * touched point with jump, shrink and fade modifiers.
 */
package com.selravik.photo.frame.collage.frame.ui.livewallpaper;

import base.libs.myinterface.IClose;

import dg.baselivewallpaperandengine.BaseObjectLibsWallpaper;
import dg.baselivewallpaperandengine.ConfigLibsWallpaper;
import dg.baselivewallpaperandengine.MainBaseLiveWallpaperService;

import mylibsutil.util.UtilLib;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.CubicBezierCurveMoveModifier;
import org.andengine.entity.modifier.JumpModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.opengl.texture.region.ITextureRegion;

public class StarEffects extends BaseObjectLibsWallpaper {

    float pw = 0;

    /**
     * totalStar counts drifting stars; totalStarTouch is the pool size and the SpriteGroup
     * capacity for touch bursts.
     */
    int totalStar = 20;
    int totalStarTouch = 1000;

    /**
     * Next pool slot for addTouch; it wraps to 0 after the last, so the oldest burst sprite is
     * reused.
     */
    int index = 0;

    int PW = 0;

    /**
     * Horizontal swing in pixels between Bezier control points; each step moves swing or swing*2 left
     * or right.
     */
    int swing = 400;

    ITextureRegion mStarTTR;

    SpriteGroup mSpriteGroupEffects;

    public StarEffects(MainBaseLiveWallpaperService mMainBaseLiveWallpaperService, RectangularShape mRectangularShape) {
        super(mMainBaseLiveWallpaperService);
        // Star start x is drawn from the first third of this width.
        pw = mRectangularShape.getWidth();

        PW = (int) ConfigLibsWallpaper.CAMERA_WIDTH_REAL / 10;

        mStarTTR = loadTextureRegion(
                "live_wallpaper/",
                "star.png",
                58, 54,
                mListBitmapTextureAtlas);

        // The group draws from the first texture atlas only, so mStarTTR has to live in
        // mListBitmapTextureAtlas.get(0); its capacity equals totalStarTouch so every pooled
        // sprite fits in the batch.
        mSpriteGroupEffects = new SpriteGroup(mListBitmapTextureAtlas.get(0), totalStarTouch, mMainBaseLiveWallpaperService.getVertexBufferObjectManager());
        mRectangularShape.attachChild(mSpriteGroupEffects);
        iniSpriteEffects();
        addStar(mRectangularShape);
    }

    public void iniSpriteEffects() {
        for (int i = 0; i < totalStarTouch; i++) {
            // Pooled sprites start at (-100, -100), out of view, with no modifiers until a touch
            // uses them.
            Sprite mSprite = new Sprite(-100, -100, mStarTTR, mVertexBufferObjectManager);
            mSpriteGroupEffects.attachChild(mSprite);
        }
    }

    //add floating stars to the shape
    public void addStar(RectangularShape mRectangularShape) {
        for (int i = 0; i < totalStar; i++) {
            Sprite mSprite = new Sprite(-100, -100, mStarTTR, mVertexBufferObjectManager);
            // Zero start coordinates pick a random start and keep the star looping.
            animation(mSprite, 0, 0, false);
            mRectangularShape.attachChild(mSprite);
        }
    }

    public void animation(final Sprite mSprite, float pXX, float pYY, final boolean remove) {
        // Drops the previous pass's modifiers, including its endless rotation loop, before new
        // ones are registered.
        mSprite.clearEntityModifiers();
        float pX = UtilLib.getInstance().getRandomIndex(0, (int) pw / 3);
        // Starts above the top edge, between -height and -500.
        float pY = UtilLib.getInstance().getRandomIndex((int) -mSprite.getHeight(), -500);

        // Scale is getRandomIndex(1, 10) / 20, e.g. 10 gives 0.5.
        float pScale = UtilLib.getInstance().getRandomIndex(1, 10) / 20f;

        // A non-zero pXX or pYY replaces the random start; pYY is added to y1 and again to y2.
        if (pXX != 0)
            pX = pXX;
        if (pYY != 0)
            pY = pYY;

        // Control points zigzag by swing, then 2*swing: start x 100 gives x1 500 or -300, then x2
        // = x1 -/+ 800, then x3 = x2 +/- 800. With a camera height of 1920 and pYY 0, y runs 640,
        // then 640 + 768 = 1408, then 1920 at the bottom.
        float pX1 = pX + swing;
        if (UtilLib.getInstance().getRandomIndex(0, 1) == 1) {
            pX1 = pX - swing;
        }
        float pY1 = (int) ConfigLibsWallpaper.CAMERA_HEIGHT_REAL / 3 + pYY;

        float pX2 = pX1 - swing * 2;
        if (UtilLib.getInstance().getRandomIndex(0, 1) == 1) {
            pX2 = pX1 + swing * 2;
        }
        float pY2 = (int) ConfigLibsWallpaper.CAMERA_HEIGHT_REAL / 5 * 2 + pY1 + pYY;

        float pX3 = pX2 + swing * 2;
        if (UtilLib.getInstance().getRandomIndex(0, 1) == 1) {
            pX3 = pX2 - swing * 2;
        }
        float pY3 = ConfigLibsWallpaper.CAMERA_HEIGHT_REAL;

        mSprite.setPosition(pX, pY);
        mSprite.setScale(pScale);

        // Path duration in seconds from the bounds 5 and 80, so stars fall at different speeds.
        int time = UtilLib.getInstance().getRandomIndex(5, 80);

        CubicBezierCurveMoveModifier mBezierCurveMoveModifier = new CubicBezierCurveMoveModifier(time, pX, pY, pX1, pY1, pX2, pY2, pX3, pY3) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                // With remove the sprite leaves the scene; otherwise only stars started with both
                // pXX and pYY zero begin a new pass, and others stay at the end point.
                if (remove) {
                    mMainBaseLiveWallpaperService.removeEntity(mSprite);
                } else {
                    if (pXX == 0 && pYY == 0)
                        animation(mSprite, pXX, pYY, remove);
                }
            }
        };

        // Each half swing lasts getRandomIndex(5, 10) / 10 seconds, e.g. 7 gives 0.7.
        float time1 = UtilLib.getInstance().getRandomIndex(5, 10) / 10f;
        // Rock the sprite between -20 and 20 degrees
        RotationModifier mRotationModifier1 = new RotationModifier(time1, -20, 20);
        RotationModifier mRotationModifier2 = new RotationModifier(time1, 20, -20);

        // Create sequence rotate modifier and repeat
        SequenceEntityModifier mSequenceEntityModifier = new SequenceEntityModifier(mRotationModifier1, mRotationModifier2);
        LoopEntityModifier mLoopEntityModifier = new LoopEntityModifier(mSequenceEntityModifier);

        // Rotation and path run together; the loop never ends by itself, so the Bezier callback is
        // what ends a pass.
        ParallelEntityModifier mParallelEntityModifier = new ParallelEntityModifier(mLoopEntityModifier, mBezierCurveMoveModifier);
        mSprite.registerEntityModifier(mParallelEntityModifier);
    }

    public void addTouch(float pX, float pY, RectangularShape mRectangularShape) {
        // The cast holds because iniSpriteEffects attaches only sprites to the group.
        Sprite mSprite = (Sprite) mSpriteGroupEffects.getChildByIndex(index);
        addStar(mSprite, pX, pY, null);
        index++;
        if (index >= totalStarTouch) {
            index = 0;
        }
    }

    /**
     * Registers 15 parallel jump, shrink and fade sets on the one sprite, each with its own random
     * duration and target; mIClose may be null.
     */
    public void addStar(final Sprite mSprite, final float pFromX, final float pFromY, final IClose mIClose) {
        for (int i = 0; i < 15; i++) {
            // Duration is getRandomIndex(500, 1000) / 900 seconds, e.g. 900 gives 1.0.
            float pDuration = UtilLib.getInstance().getRandomIndex(500, 1000) / 900f;
            float pToX = UtilLib.getInstance().getRandomIndex(-350, 350);
            float pToY = UtilLib.getInstance().getRandomIndex(-350, 350);
            int pJumpHeight = UtilLib.getInstance().getRandomIndex(50, 300);
            JumpModifier mJumpModifier = new JumpModifier(pDuration, pFromX, pFromX + pToX, pFromY, pFromY + pToY, pJumpHeight) {
                @Override
                protected void onModifierFinished(IEntity pItem) {
                    super.onModifierFinished(pItem);
                    // Each finished jump parks the sprite at (-1000, -1000) with full alpha and
                    // scale for reuse; mIClose fires once per finished jump, so up to 15 times.
                    mSprite.setPosition(-1000, -1000);
                    mSprite.setAlpha(1f);
                    mSprite.setScale(1f);
                    if (mIClose != null) {
                        mIClose.onClose();
                    }
                }
            };
            ScaleModifier mScaleModifier = new ScaleModifier(pDuration, 1f, 0f);
            AlphaModifier mAlphaModifier = new AlphaModifier(pDuration, 1f, 0f);
            ParallelEntityModifier mParallelEntityModifier = new ParallelEntityModifier(mJumpModifier, mScaleModifier, mAlphaModifier);
            mSprite.registerEntityModifier(mParallelEntityModifier);
        }
    }
}

/*
 * Turns a tiled animated sprite into a touch button. A press can scale it up and reports onDown. A
 * release that follows an unbroken press schedules onClick after short delays, and dragging past
 * the edge cancels the press. The isUp and isDown flags carry the press state from the down event
 * through move events to the up event. Every delay and scale step is an entity modifier registered
 * on this sprite. autoClick plays the same pulse and click without any touch input.
 */
package com.selravik.photo.frame.collage.frame.ui.base;

import base.libs.myinterface.IClose;

import com.selravik.photo.frame.collage.frame.ui.interfaces.IButtonAnimatedSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BaseAnimatedSprite extends AnimatedSprite {

    /**
     * Listener for the button events; every call checks it for null, so a sprite without one still
     * animates but reports nothing.
     */
    IButtonAnimatedSprite mIButtonAnimatedSprite;
    /**
     * False after a move-out cancels the press and set back to true on each down; it also decides
     * whether a move-out still needs to shrink the sprite back.
     */
    boolean isUp = true;
    /**
     * True from a down until the next up or move-out; together with isUp it decides whether an up
     * counts as a click.
     */
    boolean isDown = false;
    /**
     * When false, a drag past the edge never cancels the press and is reported through onMove
     * instead.
     */
    boolean isMoveOut = true;
    /**
     * Defaults to false, so the four-argument constructor gives a button that clicks with no scale
     * pulse.
     */
    boolean isScale;



    public BaseAnimatedSprite(float pX, float pY,
                              ITiledTextureRegion pTiledTextureRegion,
                              VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public BaseAnimatedSprite(float pX, float pY,
                              ITiledTextureRegion pTiledTextureRegion,
                              VertexBufferObjectManager pVertexBufferObjectManager, boolean isScale) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        this.isScale = isScale;
    }

    /**
     * Returns false when the sprite is hidden and when a move leaves the edge with isMoveOut set;
     * every other event returns true.
     */
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean result = true;
        if (isVisible()) {
            if (pSceneTouchEvent.isActionDown()) {
                if (isScale) {
                    // Grows from 1.0 to 1.2 over 0.05 s; an up or a move-out shrinks it back.
                    animation(1.0f, 1.2f, null);
                }
                isUp = true;
                isDown = true;
                if (mIButtonAnimatedSprite != null) {
                    mIButtonAnimatedSprite.onDown(this);
                }
            } else if (pSceneTouchEvent.isActionUp()) {
                // Example: a down sets both flags to true, and a later move-out clears both, so
                // the following up skips the click but still calls onUp.
                if (isUp && isDown) {

                    // With isScale, onClick comes after a 0.05 s wait, a 0.05 s shrink and a 0.1 s
                    // wait, about 0.2 s after the up; without isScale it comes after the 0.05 s
                    // wait alone.
                    DelayModifier mDelayModifier = new DelayModifier(0.05f) {
                        protected void onModifierFinished(IEntity pItem) {
                            super.onModifierFinished(pItem);
                            if (isScale) {
                                animation(1.2f, 1.0f, new IClose() {

                                    @Override
                                    public void onClose() {
                                        DelayModifier mDelayModifier = new DelayModifier(
                                                0.1f) {
                                            protected void onModifierFinished(
                                                    IEntity pItem) {
                                                super.onModifierFinished(pItem);
                                                // onClick is skipped unless alpha is exactly 1 when
                                                // the last delay ends, for example while the sprite
                                                // is faded; the branch without isScale has no such
                                                // check.
                                                if (mIButtonAnimatedSprite != null && getAlpha() == 1) {
                                                    mIButtonAnimatedSprite.onClick(BaseAnimatedSprite.this);
                                                }
                                            }

                                        };
                                        registerEntityModifier(mDelayModifier);
                                    }
                                });

                            } else if (mIButtonAnimatedSprite != null) {
                                mIButtonAnimatedSprite.onClick(BaseAnimatedSprite.this);
                            }
                        }

                    };
                    registerEntityModifier(mDelayModifier);

                }
                // Runs on every up, before the delayed click and whether or not a click follows.
                if (mIButtonAnimatedSprite != null) {
                    mIButtonAnimatedSprite.onUp(this);
                }
                isDown = false;
            } else if (pSceneTouchEvent.isActionMove()) {
                // Finger dragged off the sprite's edge: cancel the pending press
                if ( (pTouchAreaLocalX < 1f
                        || pTouchAreaLocalX > (getWidth() - 1f)
                        || pTouchAreaLocalY < 1f || pTouchAreaLocalY > (getHeight() - 1f))
                        && isMoveOut) {
                    // A point within 1 unit of an edge already counts as out; for example, x =
                    // 99.5 on a 100-wide sprite triggers this branch.
                    if (mIButtonAnimatedSprite != null) {
                        mIButtonAnimatedSprite.onMoveOut(this);
                    }
                    // Shrinks only if the press was still live, so further moves outside do not
                    // replay the shrink.
                    if (isUp && isScale) {
                        animation(1.2f, 1.0f, null);
                    }
                    isUp = false;
                    isDown = false;
                    return false;
                } else {
                    if (mIButtonAnimatedSprite != null) {
                        mIButtonAnimatedSprite.onMove(this);
                    }
                }

            } else if (pSceneTouchEvent.isActionOutside()) {
            }
        } else {
            result = false;
            return result;
        }
        return result;
    }


    public IButtonAnimatedSprite getmIButtonAnimatedSprite() {
        return mIButtonAnimatedSprite;
    }

    public void setmIButtonAnimatedSprite(
            IButtonAnimatedSprite pIButtonAnimatedSprite) {
        this.mIButtonAnimatedSprite = pIButtonAnimatedSprite;
    }


    /**
     * Scales from start to end over 0.05 s, then calls mIClose if one is given; a new call does
     * not cancel modifiers that are still running.
     */
    public void animation(float start, float end, final IClose mIClose) {
        float pDuration = 0.05f;
        ScaleModifier mScaleModifier = new ScaleModifier(
                pDuration, start, end) {
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                if (mIClose != null) {
                    mIClose.onClose();
                }
            }

        };
        registerEntityModifier(mScaleModifier);
    }

    /**
     * The grow and the 0.1 s delay start together, so the shrink begins at 0.1 s and onClick fires
     * at about 0.15 s. It runs whatever isScale is, skips onDown and onUp, and has no alpha check.
     */
    public void autoClick() {
        animation(1.0f, 1.2f, null);

        DelayModifier mDelayModifier = new DelayModifier(
                0.1f) {
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                animation(1.2f,
                        1.0f, new IClose() {

                            @Override
                            public void onClose() {
                                if (mIButtonAnimatedSprite != null) {
                                    mIButtonAnimatedSprite.onClick(BaseAnimatedSprite.this);
                                }
                            }
                        });
            }

        };
        registerEntityModifier(mDelayModifier);
    }

    public boolean isMoveOut() {
        return isMoveOut;
    }

    /**
     * Passing false keeps a press alive while the finger drags outside the sprite.
     */
    public void setMoveOut(boolean isMoveOut) {
        this.isMoveOut = isMoveOut;
    }

}

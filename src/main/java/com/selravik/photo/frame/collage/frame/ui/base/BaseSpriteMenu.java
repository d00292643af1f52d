/*
 * Turns a plain sprite into a menu button that flashes its color instead of scaling. A press tints
 * it from white to yellow and reports onDown. A release after an unbroken press tints it back and
 * then calls onClick. Dragging past the edge cancels the press through the isUp and isDown flags.
 * The down, up and outside events are also written to the log through L.e, and autoClick plays the
 * flash and click without touch input.
 */
package com.selravik.photo.frame.collage.frame.ui.base;

import base.libs.myinterface.IClose;

import com.selravik.photo.frame.collage.frame.ui.interfaces.IButtonSprite;

import mylibsutil.util.L;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class BaseSpriteMenu extends Sprite {
	
	/**
	 * Listener for the button events; each call is null-checked, so the tint still plays without a
	 * listener.
	 */
	IButtonSprite mIButtonSprite;
	boolean isUp = true;
    boolean isDown = false;
    boolean isMoveOut = true;
	
	
	/**
	 * The edge test on move events uses getWidth and getHeight, so the size given here sets where
	 * a drag starts to cancel.
	 */
	public BaseSpriteMenu(float pX, float pY, float width, float height, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, width, height, pTextureRegion, pVertexBufferObjectManager);
	}
	
	public BaseSpriteMenu(float pX, float pY, 
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean result = true;
		if(this.isVisible() == true){
			if(pSceneTouchEvent.isActionDown()){
				// The tint plays on every press; no flag turns it off.
				animation(Color.WHITE, Color.YELLOW, null);
            	isUp = true;
            	isDown = true;
				if(mIButtonSprite != null){
					mIButtonSprite.onDown(this);
				}
				L.e("isActionDown");
			}else if(pSceneTouchEvent.isActionUp()){
				// A move-out since the last down clears both flags, so this up reports onUp
				// without a click.
				if(isUp == true && isDown == true){
					
					// onClick comes after a 0.05 s wait, a 0.05 s tint back and another 0.05 s
					// wait, about 0.15 s after the up, and only if alpha is exactly 1 at that
					// point.
					DelayModifier mDelayModifier = new DelayModifier(0.05f)
	                {

	                    @Override
	                    protected void onModifierFinished(IEntity pItem)
	                    {
	                        super.onModifierFinished(pItem);
	                        animation(Color.YELLOW, Color.WHITE, new IClose() {
								
								@Override
								public void onClose() {
									DelayModifier mDelayModifier = new DelayModifier(0.05f)
						                {

						                    @Override
						                    protected void onModifierFinished(IEntity pItem)
						                    {
						                        super.onModifierFinished(pItem);
						                        if(mIButtonSprite != null && getAlpha() == 1){
													mIButtonSprite.onClick(BaseSpriteMenu.this);

												}
						                    }

						                };
									registerEntityModifier(mDelayModifier);
								}
							});
                	 
	                    }
	                   
	                };
	                registerEntityModifier(mDelayModifier);

					
					
				}
				if(mIButtonSprite != null){
					mIButtonSprite.onUp(this);
				}
				isDown = false;
				L.e("isActionUp");
			}else if(pSceneTouchEvent.isActionMove()){
				// Finger dragged off the sprite's edge: cancel the pending press
				if(  (pTouchAreaLocalX < 1f
                        || pTouchAreaLocalX > (getWidth() - 1f)
                        || pTouchAreaLocalY < 1f || pTouchAreaLocalY > (getHeight() - 1f))
                        && isMoveOut){
					if(mIButtonSprite != null){
						mIButtonSprite.onMoveOut(this);
					}
					// Tints back only when the press has not already been cancelled, so repeated
					// moves outside do not replay the tint.
					if(isUp == true){
						animation(Color.YELLOW, Color.WHITE, null);
					}
					isUp = false;
                	isDown = false;
					return false;
				}else{
					if(mIButtonSprite != null){
						mIButtonSprite.onMove(this);
					}
				}
			}else if(pSceneTouchEvent.isActionOutside()){
				L.e("isActionOutside");
			}
		}else{
			// A hidden sprite reports every event as not handled and runs no callbacks.
			result = false;
		}
		return result;
	}
	public IButtonSprite getmIButtonSprite() {
		return mIButtonSprite;
	}

	public void setmIButtonSprite(IButtonSprite mIButtonSprite) {
		this.mIButtonSprite = mIButtonSprite;
	}
	
	/**
	 * Fades the color from start to end over 0.05 s, then calls mIClose if one is given.
	 */
	public void animation(Color start, Color end, final IClose mIClose){
		float pDuration = 0.05f;
		 ColorModifier mColorModifier = new ColorModifier(pDuration, start, end)
         {
    
             
             protected void onModifierFinished(IEntity pItem)
             {
                 super.onModifierFinished(pItem);
                 if(mIClose != null){
                 	mIClose.onClose();
                 }
                
             }
             
         };
         registerEntityModifier(mColorModifier);
	}

	/**
	 * Yellow flash over 0.05 s; the tint back starts at 0.1 s and onClick fires at about 0.15 s,
	 * with no alpha check and no onDown or onUp.
	 */
	public void autoClick(){
		animation(Color.WHITE, Color.YELLOW, null);
		DelayModifier mDelayModifier = new DelayModifier(0.1f)
        {

            @Override
            protected void onModifierFinished(IEntity pItem)
            {
                super.onModifierFinished(pItem);
                animation(Color.YELLOW, Color.WHITE, new IClose() {
					
					@Override
					public void onClose() {
						if(mIButtonSprite != null){
							mIButtonSprite.onClick(BaseSpriteMenu.this);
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

	public void setMoveOut(boolean isMoveOut) {
		this.isMoveOut = isMoveOut;
	}
	
}

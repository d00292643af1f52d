/*
 * Links an alpha seek bar and its percent label to one sticker sprite. findID must run first, to
 * bind the views and register this object as the seek bar listener. setSticker then picks the
 * sprite and copies its alpha into the controls, and each later progress change writes the new
 * alpha back to the sprite. Showing and hiding fade the panel in or out, and only when the
 * visibility changes.
 */
package com.selravik.photo.frame.collage.frame.ui.components;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import org.andengine.entity.sprite.Sprite;

public class ManagerSeekBarForSticker implements SeekBar.OnSeekBarChangeListener {
	PhotoEditorActivity photoEditorActivity;
	RelativeLayout layoutSeekBarForSticker;
	TextView txtAlpha;
	SeekBar seekBarAlpha;
	/**
	 * The sprite the slider edits; slider moves are ignored while it is null.
	 */
	Sprite mSticker;
	public ManagerSeekBarForSticker(PhotoEditorActivity photoEditorActivity){
		this.photoEditorActivity=photoEditorActivity;		
	}
	public void findID(View mView){
		layoutSeekBarForSticker=(RelativeLayout)mView.findViewById(R.id.layoutSeekBarForSticker);
		seekBarAlpha=(SeekBar)layoutSeekBarForSticker.findViewById(R.id.seekBarAlphaForSticker);
		txtAlpha=(TextView)layoutSeekBarForSticker.findViewById(R.id.txtAlphaForSticker);
		seekBarAlpha.setOnSeekBarChangeListener(this);
	}
	public void setVisibleManagerSeekBarForSticker(final int visible){		
		// Skipping an unchanged visibility avoids replaying the fade.
		if(layoutSeekBarForSticker.getVisibility()!=visible){
			UtilLib.getInstance().handlerDoWork(new IHandler(){
				@Override
				public void doWork() {
					 layoutSeekBarForSticker.setVisibility(visible);
					 if(visible== View.VISIBLE){
						   // run the animation
						    Animation mAnimation=AnimationUtils.loadAnimation(photoEditorActivity, 
						      R.anim.fade_in);
						   layoutSeekBarForSticker.startAnimation(mAnimation);
					 }else
					 {
					    Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity,
						         R.anim.fade_out);
						layoutSeekBarForSticker.startAnimation(mAnimation);
					 }
				}
				
			});
		}
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if(mSticker!=null){
			// Progress maps to alpha by dividing by 100: progress 40 gives alpha 0.4 and the label
			// 40%.
			float alpha = progress / 100f;
			mSticker.setAlpha(alpha);
			txtAlpha.setText(progress + "%");
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	public Sprite getSticker() {
		return mSticker;
	}
	public void setSticker(Sprite mSticker) {
		this.mSticker = mSticker;
		// The sticker must not be null here. Alpha 0.75 becomes 75, and the int cast drops any
		// fraction, so 0.756 also shows 75.
		final int alpha=(int)(mSticker.getAlpha()*100);
		UtilLib.getInstance().handlerDoWork(new IHandler(){
			@Override
			public void doWork() {
				txtAlpha.setText(alpha+"%");
				// setProgress triggers onProgressChanged when the value changes, which writes
				// progress/100 back to the sticker.
				seekBarAlpha.setProgress(alpha);
			}
		});		
	}
	
}

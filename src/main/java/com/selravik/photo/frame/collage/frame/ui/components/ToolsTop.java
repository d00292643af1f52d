/*
 * Manages the editor's top bar with its back and save buttons. The constructor sets the activity
 * as the OnToolsTop callback and then calls findID. findID binds the views, records the bar's
 * height after the first layout and routes button touches to OnCustomClick.
 * setVisibleLayoutTopPhotoEditor shows or hides the bar with a fade.
 */
package com.selravik.photo.frame.collage.frame.ui.components;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnToolsTop;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

public class ToolsTop implements OnCustomClickListener {
	private ImageView btnBack, btnSave;
	private RelativeLayout layoutTopPhotoEditor;
	private OnToolsTop onToolsTop;
	/**
	 * Height of the top bar in pixels. It is 0 until measured, and the layout listener overwrites
	 * any value set earlier through the setter.
	 */
	private int heightViewLayoutTop = 0;

	private PhotoEditorActivity photoEditorActivity;

	public ToolsTop(PhotoEditorActivity photoEditorActivity, View mainView) {
		this.photoEditorActivity = photoEditorActivity;
		setOnToolsTop(photoEditorActivity);
		findID(mainView);
	}

	public void findID(View mView) {
		btnBack = (ImageView) mView.findViewById(R.id.btnBack);
		btnSave = (ImageView) mView.findViewById(R.id.btnSave);
		layoutTopPhotoEditor = (RelativeLayout) mView
				.findViewById(R.id.layoutTopPhotoEditor);
		// Reads the height once after measurement, then removes itself so it fires only once.
		layoutTopPhotoEditor.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						heightViewLayoutTop = layoutTopPhotoEditor.getHeight();
						ExtraUtils.removeGlobalOnLayoutListener(
								layoutTopPhotoEditor, this);
					}
				});
		UtilLib.getInstance().setOnCustomTouchViewScale(btnBack, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(btnSave, this);
	}

	@Override
	public void OnCustomClick(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.btnBack:

			// The callback is checked for null because setOnToolsTop accepts any value, including
			// null.
			if (onToolsTop != null) {
				onToolsTop.OnBackClick();
			}

			break;

		case R.id.btnSave:
			if (onToolsTop != null) {
				onToolsTop.OnSaveClick();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Skips the work when the bar already has the requested visibility. Unlike the bottom toolbar,
	 * it always animates, using fade_out for both INVISIBLE and GONE.
	 */
	public void setVisibleLayoutTopPhotoEditor(final int visible) {
		if (layoutTopPhotoEditor.getVisibility() != visible) {
			UtilLib.getInstance().handlerDoWork(new IHandler() {

				@Override
				public void doWork() {
					layoutTopPhotoEditor.setVisibility(visible);
					if (visible == View.VISIBLE) {
						Animation mAnimation = AnimationUtils
								.loadAnimation(photoEditorActivity,
										R.anim.fade_in);
						layoutTopPhotoEditor.startAnimation(mAnimation);
					} else {
						Animation mAnimation = AnimationUtils
								.loadAnimation(photoEditorActivity,
										R.anim.fade_out);
						layoutTopPhotoEditor.startAnimation(mAnimation);
					}
				}
			});
		}
	}

	public OnToolsTop getOnToolsTop() {
		return onToolsTop;
	}

	public void setOnToolsTop(OnToolsTop onToolsTop) {
		this.onToolsTop = onToolsTop;
	}

	public int getHeightViewLayoutTop() {
		return heightViewLayoutTop;
	}

	public void setHeightViewLayoutTop(int heightViewLayoutTop) {
		this.heightViewLayoutTop = heightViewLayoutTop;
	}

}

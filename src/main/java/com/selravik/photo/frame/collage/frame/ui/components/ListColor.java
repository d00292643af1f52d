/*
 * Drives the editor's color panel. The constructor makes the activity the OnListColor receiver,
 * looks up the panel's views and starts loadColor. loadColor builds one swatch per hex string
 * through UtilLib's doBackGround and attaches them all in onCompleted. Tapping a swatch sends its
 * color to onListColor at once. The pick button opens the activity's color dialog, and cancel and
 * apply both hide the panel and bring back the top toolbar.
 */
package com.selravik.photo.frame.collage.frame.ui.components;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnListColor;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.UtilLib;

public class ListColor implements OnCustomClickListener {

	private PhotoEditorActivity photoEditorActivity;
	private RelativeLayout layoutListColor;
	private LinearLayout listColor;
	private ProgressBar loadingListColor;
	private LinearLayout btnPickColor;
	private ImageView colorCancel;
	private ImageView colorApply;
	private OnListColor onListColor;

	/**
	 * Six hex digits per entry with no leading '#', which loadColor adds before parsing. Array
	 * order is the on-screen swatch order.
	 */
	public String[] arrayColor = new String[] { "F5F5F5", "E0E0E0", "9E9E9E",
			"616161", "212121", "FFF9C4", "FFF176", "FFEB3B", "FBC02D",
			"F57F17", "FFECB3", "FFD54F", "FFC107", "FFA000", "FF6F00",
			"FFCCBC", "FF8A65", "FF5722", "E64A19", "BF360C", "F0F4C3",
			"DCE775", "CDDC39", "AFB42B", "827717", "DCEDC8", "AED581",
			"8BC34A", "689F38", "33691E", "C8E6C9", "81C784", "4CAF50",
			"388E3C", "1B5E20", "B2DFDB", "4DB6AC", "009688", "00796B",
			"004D40", "B2EBF2", "4DD0E1", "00BCD4", "0097A7", "006064",
			"BBDEFB", "64B5F6", "2196F3", "1976D2", "0D47A1", "C5CAE9",
			"7986CB", "3F51B5", "303F9F", "1A237E", "D1C4E9", "9575CD",
			"673AB7", "512DA8", "311B92", "E1BEE7", "BA68C8", "9C27B0",
			"7B1FA2", "4A148C", "F8BBD0", "F06292", "E91E63", "C2185B",
			"880E4F" };

	public ListColor(final PhotoEditorActivity photoEditorActivity, View mView) {
		this.photoEditorActivity = photoEditorActivity;
		// Passing the activity here means PhotoEditorActivity must implement OnListColor. Swatch
		// taps reach it unless setOnListColor replaces it.
		setOnListColor(this.photoEditorActivity);
		findID(mView);
	}

	private void findID(View mView) {
		layoutListColor = (RelativeLayout) mView
				.findViewById(R.id.layoutListColor);
		// swallow clicks so they don't reach the views underneath
		layoutListColor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
		btnPickColor = (LinearLayout) mView.findViewById(R.id.btnPickColor);
		listColor = (LinearLayout) mView.findViewById(R.id.listColor);
		loadingListColor = (ProgressBar) mView
				.findViewById(R.id.loadingListColor);
		colorCancel = (ImageView) mView.findViewById(R.id.colorCancel);
		colorApply = (ImageView) mView.findViewById(R.id.colorApply);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(colorCancel,
				this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(colorApply,
				this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnPickColor,
				this);
		// Runs last because onCompleted uses listColor and loadingListColor, so both must already
		// be looked up.
		loadColor();
	}

	private void loadColor() {

		UtilLib.getInstance().doBackGround(new IDoBackGround() {
			// Shared between the two callbacks: it is filled in onDoBackGround and attached in
			// onCompleted.
			LinearLayout mLinearLayout;

			@Override
			public void onDoBackGround(boolean isCancelled) {
				int totalColor = arrayColor.length;
				// Swatches go into this detached container first, so the visible listColor gets a
				// single addView once loading is done.
				mLinearLayout = (LinearLayout) View.inflate(photoEditorActivity,
						R.layout.layout_linearlayout, null);
				for (int i = 0; i < totalColor; i++) {
					LinearLayout linearLayout = (LinearLayout) View.inflate(
							photoEditorActivity, R.layout.item_color, null);
					ImageView bgColor = (ImageView) linearLayout
							.findViewById(R.id.bgColor);
					// For example, "F5F5F5" becomes "#F5F5F5" and parses to an opaque color int.
					// Being final, it is captured separately for each swatch's tap listener.
					final int color = Color.parseColor("#" + arrayColor[i]);
					bgColor.setBackgroundColor(color);
					setOnClickColor(linearLayout, color);
					mLinearLayout.addView(linearLayout);
				}
			}

			@Override
			public void onCompleted() {
				// The spinner is hidden and then given a fade-out, while the full swatch row is
				// added and faded in.
				loadingListColor.setVisibility(View.GONE);
				Animation mAnimation = AnimationUtils.loadAnimation(
						photoEditorActivity, R.anim.fade_out);
				loadingListColor.startAnimation(mAnimation);
				listColor.addView(mLinearLayout);
				mAnimation = AnimationUtils.loadAnimation(photoEditorActivity,
						R.anim.fade_in);
				listColor.startAnimation(mAnimation);
			}
		});
	}

	private void setOnClickColor(LinearLayout linearLayout, final int color) {
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(linearLayout,
				new OnCustomClickListener() {

					@Override
					public void OnCustomClick(View v, MotionEvent event) {
						// The receiver can be set to null through setOnListColor, in which case
						// taps do nothing.
						if (onListColor != null)
							onListColor.OnItemColorClick(color);
					}
				});
	}

	public void setVisibleLayout(final int visible) {
		// Skips the call when the panel is already in the requested state, so showing it twice
		// does not replay the fade-in.
		if (layoutListColor.getVisibility() != visible) {
			UtilLib.getInstance().handlerDoWork(new IHandler() {

				@Override
				public void doWork() {
					// Runs through UtilLib's handlerDoWork rather than inline. Only showing is
					// animated, while hiding takes effect at once.
					layoutListColor.setVisibility(visible);
					if (visible == View.VISIBLE) {
						Animation mAnimation = AnimationUtils.loadAnimation(
								photoEditorActivity, R.anim.fade_in);
						layoutListColor.startAnimation(mAnimation);
					}
				}
			});
		}
	}

	public OnListColor getOnListColor() {
		return onListColor;
	}

	public void setOnListColor(OnListColor onListColor) {
		this.onListColor = onListColor;
	}

	/**
	 * Closes the panel and shows the editor's top toolbar again.
	 */
	private void colorCancel() {
		setVisibleLayout(View.GONE);
		photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(
				View.VISIBLE);
	}

	/**
	 * Returns true only when the panel was visible and this call closed it. Otherwise it returns
	 * false so the caller handles back itself.
	 */
	public boolean onBackPressed() {
		boolean isBack = false;
		if (layoutListColor.getVisibility() == View.VISIBLE) {
			colorCancel();
			isBack = true;
		}
		return isBack;
	}

	@Override
	public void OnCustomClick(View v, MotionEvent event) {
		// Apply has nothing of its own to commit, since each swatch tap already delivered its
		// color to onListColor.
		if (v.getId() == R.id.btnPickColor)
			photoEditorActivity.showDialogSelectColor(photoEditorActivity);
		else
			// colorCancel, colorApply
			colorCancel();
	}
}

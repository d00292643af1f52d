/*
 * Builds and drives the editor's bottom toolbar. findID looks up the buttons and icons inside
 * layoutToolsMaster, hides the tools that do not apply to the activity's editor type, gives every
 * button a fixed share of the screen width and routes touches to OnCustomClick. Clicks are
 * forwarded to an OnToolsMasterBottom callback, which findID sets to the owning activity. The ads
 * button is the exception and opens a full banner directly. The constructor only reads the editor
 * type, so findID must run before any other method that touches the views.
 */
package com.selravik.photo.frame.collage.frame.ui.components;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.activity.ManagerAds;
import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnToolsMasterBottom;
import com.bumptech.glide.Glide;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

public class ToolsMasterBottom implements OnCustomClickListener {

	private LinearLayout layoutToolsMaster, btnFrame, btnSticker, btnText,
			btnFilter, btnColor, btnLayout, btnCrop, btnTriggerAds, btnShare,
			btnBlur, btnAddPhoto;

	private ImageView iconFrame, iconSticker, iconText, iconFilter, iconColor,
			iconLayout, iconCrop, iconTriggerAds, iconShare, iconBlur,
			iconAddPhoto;
	private TextView txtSticker;

	/**
	 * Measured toolbar height in pixels; it stays 0 until the first global layout pass after
	 * findID has run.
	 */
	public int heightLayoutBottom = 0;

	private OnToolsMasterBottom onToolsMasterBottom;

	private PhotoEditorActivity photoEditorActivity;
	/**
	 * Editor type, read once in the constructor; findID uses it to decide which buttons to hide.
	 */
	private TYPE_PHOTO_EDITOR type_photo_editor;

	public ToolsMasterBottom(PhotoEditorActivity photoEditorActivity) {
		this.photoEditorActivity = photoEditorActivity;
		type_photo_editor = photoEditorActivity.getType_photo_editor();
	}

	public void findID(View mView) {
		layoutToolsMaster = (LinearLayout) mView
				.findViewById(R.id.layoutToolsMaster);
		// One-shot listener: it reads the height once the layout has been measured, then
		// unregisters itself so later layout passes do not fire it again.
		layoutToolsMaster.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						heightLayoutBottom = layoutToolsMaster.getHeight();
						ExtraUtils.removeGlobalOnLayoutListener(
								layoutToolsMaster, this);
					}
				});
		btnFrame = (LinearLayout) layoutToolsMaster.findViewById(R.id.btnFrame);
		btnSticker = (LinearLayout) layoutToolsMaster
				.findViewById(R.id.btnSticker);
		btnFilter = (LinearLayout) layoutToolsMaster.findViewById(R.id.btnFilter);
		btnText = (LinearLayout) layoutToolsMaster.findViewById(R.id.btnText);
		btnColor = (LinearLayout) layoutToolsMaster.findViewById(R.id.btnColor);
		btnShare = (LinearLayout) layoutToolsMaster.findViewById(R.id.btnShare);
		btnBlur = (LinearLayout) layoutToolsMaster.findViewById(R.id.btnBlur);
		btnLayout = (LinearLayout) layoutToolsMaster
				.findViewById(R.id.btnLayout);
		btnCrop = (LinearLayout) layoutToolsMaster.findViewById(R.id.btnCrop);
		btnAddPhoto = (LinearLayout) layoutToolsMaster
				.findViewById(R.id.btnAddPhoto);
		btnTriggerAds = (LinearLayout) layoutToolsMaster
				.findViewById(R.id.btnTriggerAds);

		iconFrame = (ImageView) layoutToolsMaster.findViewById(R.id.iconFrame);
		iconSticker = (ImageView) layoutToolsMaster
				.findViewById(R.id.iconSticker);
		iconFilter = (ImageView) layoutToolsMaster.findViewById(R.id.iconFilter);
		iconText = (ImageView) layoutToolsMaster.findViewById(R.id.iconText);
		iconColor = (ImageView) layoutToolsMaster.findViewById(R.id.iconColor);
		iconShare = (ImageView) layoutToolsMaster.findViewById(R.id.iconShare);
		iconBlur = (ImageView) layoutToolsMaster.findViewById(R.id.iconBlur);
		iconLayout = (ImageView) layoutToolsMaster
				.findViewById(R.id.iconLayout);
		iconCrop = (ImageView) layoutToolsMaster.findViewById(R.id.iconCrop);
		iconAddPhoto = (ImageView) layoutToolsMaster
				.findViewById(R.id.iconAddPhoto);
		iconTriggerAds = (ImageView) layoutToolsMaster
				.findViewById(R.id.iconTriggerAds);
		txtSticker = (TextView)layoutToolsMaster.findViewById(R.id.txtSticker);
		// Each button registers this object as its custom click listener, so a tap ends in
		// OnCustomClick, which switches on the view id.
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnFrame, this);
		UtilLib.getInstance()
				.setOnCustomTouchViewScaleNotOther(btnSticker, this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnFilter,
				this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnText, this);
		UtilLib.getInstance()
				.setOnCustomTouchViewScaleNotOther(btnColor, this);
		UtilLib.getInstance()
				.setOnCustomTouchViewScaleNotOther(btnShare, this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnBlur, this);
		UtilLib.getInstance()
				.setOnCustomTouchViewScaleNotOther(btnLayout, this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnCrop, this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnAddPhoto,
				this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnTriggerAds,
				this);
		// Each listed editor type hides the four tools it does not use, and any other type leaves
		// all eleven buttons visible. Among these three types, Add photo and Frame appear only in
		// PHOTO_FRAME, Layout and Color only in PHOTO_COLLAGE, and Blur and Crop only in
		// PHOTO_EDITOR.
		if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
			btnLayout.setVisibility(View.GONE);
			btnColor.setVisibility(View.GONE);
			btnAddPhoto.setVisibility(View.GONE);
			
			btnFrame.setVisibility(View.GONE);
		} else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
			btnBlur.setVisibility(View.GONE);
			btnCrop.setVisibility(View.GONE);
			btnAddPhoto.setVisibility(View.GONE);
			btnFrame.setVisibility(View.GONE);
		} else if(type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME){
			btnLayout.setVisibility(View.GONE);
			btnColor.setVisibility(View.GONE);
			btnBlur.setVisibility(View.GONE);
			btnCrop.setVisibility(View.GONE);
		}
		

		// Every button gets the same width, so about five and a half buttons span the screen. For
		// example, a 1080 px screen gives (int)(1080 / 5.5f) = 196 px per button.
		int widthButtonToolsMaster = (int) (ConfigScreen.SCREENWIDTH / 5.5f);
		
		// Hidden buttons get the width too; GONE views take no space, so the width only matters
		// once they are shown.
		btnFrame.getLayoutParams().width = widthButtonToolsMaster;
		btnSticker.getLayoutParams().width = widthButtonToolsMaster;
		btnFilter.getLayoutParams().width = widthButtonToolsMaster;
		btnText.getLayoutParams().width = widthButtonToolsMaster;
		btnColor.getLayoutParams().width = widthButtonToolsMaster;
		btnShare.getLayoutParams().width = widthButtonToolsMaster;
		btnBlur.getLayoutParams().width = widthButtonToolsMaster;
		btnLayout.getLayoutParams().width = widthButtonToolsMaster;
		btnCrop.getLayoutParams().width = widthButtonToolsMaster;
		btnAddPhoto.getLayoutParams().width = widthButtonToolsMaster;
		btnTriggerAds.getLayoutParams().width = widthButtonToolsMaster;

		// load gif
		Glide.with(photoEditorActivity).load(R.drawable.trigger_ads).asGif()
				.placeholder(R.drawable.trigger_ads).crossFade()
				.into(iconTriggerAds);
		// OnCustomClick calls this callback without a null check, so findID has to complete before
		// taps are handled.
		setOnToolsMasterBottom(photoEditorActivity);
	}

	/**
	 * Sets an explicit width and height on an icon's layout params; the change applies at the next
	 * layout pass.
	 */
	void setWHButton(ImageView mButton, int pW, int pH) {
		mButton.getLayoutParams().height = pH;
		mButton.getLayoutParams().width = pW;
	}

	/**
	 * Square variant: the same size is used for both dimensions.
	 */
	void setWHButton(ImageView mButton, int pWH) {
		mButton.getLayoutParams().height = pWH;
		mButton.getLayoutParams().width = pWH;
	}

	/**
	 * Does nothing when the toolbar already has the requested visibility. Otherwise the change and
	 * its optional slide animation are passed as work to UtilLib's handler. Only VISIBLE and GONE
	 * have an animation, so INVISIBLE switches without one.
	 */
	public void setVisibleLayoutBottom(final int visible, final boolean isAnimation) {
		if (visible != layoutToolsMaster.getVisibility()) {
			UtilLib.getInstance().handlerDoWork(new IHandler() {

				@Override
				public void doWork() {
					
					layoutToolsMaster.setVisibility(visible);
					if(isAnimation){
						if (visible == View.VISIBLE) {
							Animation mAnimation = AnimationUtils
									.loadAnimation(photoEditorActivity,
											R.anim.slide_in_bottom);
							layoutToolsMaster.startAnimation(mAnimation);
						} else if(visible == View.GONE){
							Animation mAnimation = AnimationUtils
									.loadAnimation(photoEditorActivity,
											R.anim.slide_out_bottom);
							layoutToolsMaster.startAnimation(mAnimation);
						}
					}
				}
			});
		}
	}

	public OnToolsMasterBottom getOnToolsMasterBottom() {
		return onToolsMasterBottom;
	}

	public void setOnToolsMasterBottom(OnToolsMasterBottom onToolsMasterBottom) {
		this.onToolsMasterBottom = onToolsMasterBottom;
	}

	/**
	 * Dispatches by the touched view's id. The ads button shows the full banner through ManagerAds
	 * with a null argument, every other tool button calls its matching callback method, and
	 * unknown ids are ignored.
	 */
	@Override
	public void OnCustomClick(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.btnColor:
			onToolsMasterBottom.OnColorClick();
			break;
		case R.id.btnTriggerAds:
			ManagerAds.getInstance(photoEditorActivity).showFullBanner(null);
			break;

		case R.id.btnAddPhoto:
			onToolsMasterBottom.OnAddPhotoClick();
			break;

		case R.id.btnFrame:
			
			onToolsMasterBottom.OnFrameClick();
			break;

		case R.id.btnLayout:
			
			onToolsMasterBottom.OnLayoutClick();
			break;
		case R.id.btnSticker:
			onToolsMasterBottom.OnStickerClick();
			break;
		case R.id.btnFilter:
			onToolsMasterBottom.OnFilterClick();
			break;
		case R.id.btnText:
			onToolsMasterBottom.OnTextClick();
			break;
		case R.id.btnBlur:
			onToolsMasterBottom.OnBlurClick();
			break;
		case R.id.btnCrop:
			onToolsMasterBottom.OnCropClick();
			break;
		case R.id.btnShare:
			onToolsMasterBottom.OnShareClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Swaps the sticker button's icon and label to the tattoo variant; nothing in this class
	 * switches them back.
	 */
	public void changeIconAndTextStickerToTattoo(){
		iconSticker.setBackgroundResource(R.drawable.icon_tattoo);
		txtSticker.setText(photoEditorActivity.getString(R.string.text_tool_tattoo));
	}

	/**
	 * Returns 0 if called before the toolbar has been laid out.
	 */
	public int getHeightLayoutBottom() {
		return heightLayoutBottom;
	}

	
}

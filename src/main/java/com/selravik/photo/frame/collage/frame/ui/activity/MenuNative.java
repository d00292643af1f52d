/*
 * Wires up the Android-view version of the main menu inside MenuActivity. The static entry point
 * creates an instance, which first looks up views and sizes them against a 720-pixel-wide design,
 * then attaches touch handlers. Touches on the menu buttons reach OnCustomClick, which forwards to
 * onClick, and onClick picks a MenuActivity action by view id. Sizing also starts a native-ad
 * load, Facebook first with AdMob as the fallback, and a loaded ad resets the height of the photo
 * menu block.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.RequestCode;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdSize;

import dg.admob.CustomNativeExpressAdView;
import dg.facebook.FacebookAds;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

/**
 * Implements both listener types so one instance receives the scale-touch callbacks and handles
 * them through a single id switch.
 */
public class MenuNative implements View.OnClickListener, OnCustomClickListener {

	/**
	 * Set in findId; every other method dereferences it, so findId must run before any of them.
	 */
	private MenuActivity menuActivity;
	private FrameLayout btnPhotoEditor;
	private LinearLayout btnMyAlbum, btnPhotoCollage, btnPhotoFrames,
			btnTattoo;
	private LinearLayout layoutAdsNativeAdMob;
	private FrameLayout layoutPhotoMenu;
	private ImageView iconPhotoCollage, iconPhotoFrames, iconTattoo,
	iconMyPhoto, iconPhotoEditor;
	private RelativeLayout layoutTop;
	private ImageView btnTriggerAds, iconAds;
	private ImageView btnRate;

	/**
	 * findId must precede setOnClick, because setOnClick passes the button fields that findId
	 * fills and they are still null before it.
	 */
	public static void handlerMenuNative(MenuActivity mActivity) {
		MenuNative mNative = new MenuNative();
		mNative.findId(mActivity);
		mNative.setOnClick();
	}

	/**
	 * Resolves every view from the activity, so the layout holding these ids must already be set
	 * on it; sizes scale a 720-pixel-wide design to the real screen width.
	 */
	public void findId(final MenuActivity mActivity) {
		this.menuActivity = mActivity;

		layoutTop = (RelativeLayout) menuActivity.findViewById(R.id.layoutTop);
		layoutPhotoMenu = (FrameLayout) mActivity
				.findViewById(R.id.layoutPhotoMenu);
		layoutAdsNativeAdMob = (LinearLayout) mActivity
				.findViewById(R.id.layoutAdsNativeAdMob);
		btnRate = (ImageView) mActivity.findViewById(R.id.btnRate);
		iconPhotoFrames = (ImageView) mActivity
				.findViewById(R.id.iconPhotoFrames);
		iconPhotoCollage = (ImageView) mActivity
				.findViewById(R.id.iconPhotoCollage);
		iconTattoo = (ImageView) mActivity
				.findViewById(R.id.iconTattoo);
		iconMyPhoto = (ImageView) mActivity.findViewById(R.id.iconMyPhoto);
		iconPhotoEditor = (ImageView) mActivity.findViewById(R.id.iconPhotoEditor);

		iconAds = (ImageView) mActivity.findViewById(R.id.iconAds);
		
		btnPhotoFrames = (LinearLayout) mActivity
				.findViewById(R.id.btnPhotoFrames);
		btnPhotoCollage = (LinearLayout) mActivity
				.findViewById(R.id.btnPhotoCollage);
		btnTattoo = (LinearLayout) mActivity
				.findViewById(R.id.btnTattoo);
		btnMyAlbum = (LinearLayout) mActivity.findViewById(R.id.btnMyPhoto);
		btnPhotoEditor = (FrameLayout) mActivity
				.findViewById(R.id.btnPhotoEditor);

		int screenWidth = ExtraUtils.getDisplayInfo(menuActivity).widthPixels;
		layoutPhotoMenu.getLayoutParams().width = screenWidth;
		// Integer math multiplies before dividing to keep precision; on a 1080-pixel screen the
		// photo menu gets 510 * 1080 / 720 = 765 pixels high and the top bar 100 * 1080 / 720 =
		// 150.
		layoutPhotoMenu.getLayoutParams().height = 510 * screenWidth / 720;

		layoutTop.getLayoutParams().width = screenWidth;
		layoutTop.getLayoutParams().height = 100 * screenWidth / 720;

		// The chained assignment gives all five icons one width, 30 percent of the screen: 1080 /
		// 100f * 30 = 324.
		iconMyPhoto.getLayoutParams().width = iconTattoo
				.getLayoutParams().width = iconPhotoCollage
						.getLayoutParams().width = iconPhotoFrames
								.getLayoutParams().width = iconPhotoEditor
										.getLayoutParams().width = (int) (screenWidth / 100f * 30);

		// Heights keep a 161:225 ratio to the width just set, truncated by int division: 324 * 161
		// / 225 = 231.
		iconMyPhoto.getLayoutParams().height = iconTattoo
				.getLayoutParams().height = iconPhotoCollage
						.getLayoutParams().height = iconPhotoFrames
								.getLayoutParams().height = iconPhotoEditor
										.getLayoutParams().height = iconMyPhoto
												.getLayoutParams().width * 161 / 225;

		// adjust scale image ads top bar
		btnTriggerAds = (ImageView) mActivity.findViewById(R.id.btnTriggerAds);
		// The trigger image is a square as tall as the top bar, 150 pixels at 1080 wide.
		btnTriggerAds.getLayoutParams().width = btnTriggerAds.getLayoutParams().height = 100 * screenWidth / 720;

		iconAds.getLayoutParams().width = (int) (screenWidth / 100f * 8);
		// iconAds is 8 percent of the width with a 28:50 ratio; at 1080 wide, 86.4 truncates to 86
		// and the height to 86 * 28 / 50 = 48.
		iconAds.getLayoutParams().height = iconAds.getLayoutParams().width * 28 / 50;

		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnTriggerAds,
				new OnCustomClickListener() {

			@Override
			public void OnCustomClick(View v, MotionEvent event) {
				// Tapping the animated trigger toggles the activity's slide menu directly instead
				// of going through onClick.
				menuActivity.toggleSlideMenu();
			}
		});

		Glide.with(menuActivity).load(R.drawable.trigger_ads).asGif()
		.placeholder(R.drawable.trigger_ads).crossFade().into(btnTriggerAds);

		// Runs last, after layoutPhotoMenu and layoutAdsNativeAdMob are found, because the ad
		// callbacks change both.
		addAdsNative();

	}

	/**
	 * Facebook wins when both flags are true; AdMob is tried directly only when Facebook is off,
	 * and when neither flag is on no ad is loaded.
	 */
	private void addAdsNative() {
		boolean is_admob = ManagerAds.getInstance(menuActivity).isAdmob();
		boolean is_facebook = ManagerAds.getInstance(menuActivity)
				.isFacebook();

		if (is_facebook) {
			// load facebook native ad, fall back to AdMob on error
			FacebookAds.getInstance().setMyNativeAdAdListener(
					new FacebookAds.MyNativeAdAdListener() {

						@Override
						public void onError() {
							L.e("AdsFacebook", "addAdsNative MenuNative onError");
							addNativeAdMob();
						}

						@Override
						public void onAdLoaded() {
							View adsView = FacebookAds.getInstance()
									.getRenderNativeAd(menuActivity,
											NativeAdView.Type.HEIGHT_300);
							// 300 dp converted to pixels, matching the HEIGHT_300 ad template.
							int adHeight = (int) ExtraUtils
									.convertDpToPixel(300, menuActivity);

							// Replaces the 510/720-based height from findId with the ad's height,
							// then appends the rendered ad view to the ad container.
							layoutPhotoMenu.getLayoutParams().height = adHeight;
							layoutAdsNativeAdMob.addView(adsView);
						}

						@Override
						public void onAdClicked() {
						}

					});
			FacebookAds.getInstance().initNativeAd(menuActivity,
					"YOUR_FACEBOOK_PLACEMENT_ID");
		} else if (is_admob) {

			addNativeAdMob();
		}
	}

	/**
	 * Serves both as the AdMob path and as the fallback after a Facebook error; the 250 in AdSize
	 * matches the 250 dp height applied on load.
	 */
	private void addNativeAdMob() {
		// initialize and create the adView.
		CustomNativeExpressAdView adsView = new CustomNativeExpressAdView(
				menuActivity, "YOUR_ADMOB_AD_UNIT_ID",
				new AdSize(AdSize.FULL_WIDTH, 250), layoutAdsNativeAdMob);

		adsView.setMyNativeAdListener(new CustomNativeExpressAdView.MyNativeAdListener() {

			@Override
			public void onAdLoaded() {
				int adHeight = (int) ExtraUtils.convertDpToPixel(250, menuActivity);

				// Only a successful load changes the height; on failure the photo menu keeps the
				// height findId gave it.
				layoutPhotoMenu.getLayoutParams().height = adHeight;
			}

			@Override
			public void onAdFailedToLoad() {

			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdLeftApplication() {

			}

			@Override
			public void onAdClosed() {

			}

		});

		// load ads
		adsView.loadAds();

	}

	/**
	 * Every button uses the scale-on-touch helper with this instance as its listener, so taps
	 * arrive at OnCustomClick.
	 */
	private void setOnClick() {

		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnPhotoFrames, this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnPhotoCollage, this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnTattoo, this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnMyAlbum, this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnPhotoEditor, this);
		UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnRate, this);

}

@Override
public void onClick(View v) {
	// btnMyAlbum was looked up with R.id.btnMyPhoto, so it matches that case; ids with no case are
	// ignored.
	int id = v.getId();
	switch (id) {

	case R.id.btnPhotoEditor:
		// Passes a fixed package name, unlike btnRate below, which passes this app's own package
		// name.
		UtilLib.getInstance().showDetailApp(menuActivity, "com.selravik.picture.grid.art.frame");
		break;
	case R.id.btnMyPhoto:
		UtilLib.getInstance().handlerDoWork(new IHandler() {

			@Override
			public void doWork() {
				// My Photo opens only if the read-storage permission is already granted. Otherwise
				// the request code CODE_NEXT_MY_PHOTO is passed to the permission check, and the tap
				// does nothing further here.
				if (UtilLib
						.getInstance()
						.isPermissionAllow(
								menuActivity,
								RequestCode.CODE_NEXT_MY_PHOTO,
								Manifest.permission.READ_EXTERNAL_STORAGE))
					menuActivity.openMyPhoto();
			}
		});
		break;
	case R.id.btnPhotoFrames:
		Intent toFrames = new Intent(menuActivity,
				PhotoFrameActivity.class);
		// The request code PHOTO_FRAMES_SCREEN identifies the frame screen's result in MenuActivity.
		menuActivity.startActivityForResult(toFrames,
				RequestCode.PHOTO_FRAMES_SCREEN);
		break;
	case R.id.btnPhotoCollage:
		menuActivity.nextPicListImageForPhotoCollage();
		break;
	case R.id.btnTattoo:
		// The tattoo entry reuses the photo-editor picker with true; the scene menu's photo editor
		// button passes false.
		menuActivity.nextPicImageForPhotoEditor(true);
		break;

	case R.id.btnRate:

		UtilLib.getInstance().showDetailApp(menuActivity,
				menuActivity.getPackageName());
		break;
	}

}

@Override
public void OnCustomClick(View v, MotionEvent event) {
	// The MotionEvent is dropped; only the view id decides the action.
	onClick(v);
	}
}

/*
 * Shows one saved photo, whose path arrives in the intent extra BUNDLE_KEY_PHOTO_SAVED_PATH, and
 * offers to share it, set it as a live wallpaper, or open the app's store page. onCreate binds
 * views and loads the photo with Glide. It also registers the share, wallpaper and rate buttons
 * with UtilLib's scaling touch handler, whose OnCustomClick callback routes into onClick by view
 * id. A top button shows an animated GIF and calls UtilLib.nextMyListAppOnGooglePlay. A native ad
 * goes into mLayoutAds, with the same Facebook-then-AdMob choice as the gallery screen.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.AppUtils;
import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.livewallpaper.MainLiveWallpaperService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdSize;

import dg.admob.CustomNativeExpressAdView;
import dg.facebook.FacebookAds;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

public class SavedPhotoActivity extends BaseActivity implements View.OnClickListener, OnCustomClickListener {

    private static final int ICON_ORIGIN_WIDTH = 139;
    private static final int ICON_ORIGIN_HEIGHT = 117;
    private static final int FOOTER_ORIGIN_HEIGHT = 133;

    @Bind(R.id.image_set_wallpaper)
    LinearLayout mImageSetWallpaper;
    @Bind(R.id.image_share_photo)
    LinearLayout mImageShare;
    @Bind(R.id.image_rate_app)
    LinearLayout mImageRateApp;
    @Bind(R.id.text_action_bar_title)
    TextView textTitle;
    @Bind(R.id.image_back)
    ImageView buttonBackHome;
    @Bind(R.id.image_right_ads)
    ImageView buttonTopAds;
    @Bind(R.id.view_shadow_top_common)
    View viewShadowTop;
    @Bind(R.id.image_photo_saved)
    ImageView imagePhotoSaved;
    @Bind(R.id.text_save_path)
    TextView textPhotoPath;
    @Bind(R.id.linear_root_footer)
    LinearLayout rootFooter;
    @Bind(R.id.layoutAds)
    LinearLayout mLayoutAds;

    /**
     * Path read from the intent and reused for display, sharing and the wallpaper; null if the
     * extra is missing.
     */
    private String mPhotoSavedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_photo);
        ButterKnife.bind(this);
        textTitle.setText(R.string.text_title_save_share);

        buttonTopAds.setVisibility(View.VISIBLE);
        // The same drawable serves as placeholder, so the button shows the image while Glide
        // prepares the GIF animation.
        Glide.with(this)
                .load(R.drawable.trigger_ads)
                .asGif()
                .placeholder(R.drawable.trigger_ads)
                .crossFade()
                .into(buttonTopAds);
        UtilLib.getInstance().setOnCustomTouchViewScale(buttonTopAds, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                //next ads
                UtilLib.getInstance().nextMyListAppOnGooglePlay(SavedPhotoActivity.this, AppConst.NAME_STORE);
            }
        });

        mPhotoSavedPath = getIntent().getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH");
        // For a path such as /pics/a.jpg, the label shows the title_path string followed by
        // "/pics/a.jpg" in quotes; a missing extra shows "null".
        textPhotoPath.setText(getString(R.string.title_path) + "\"" + mPhotoSavedPath + "\"");

        showPhoto();

        // The NotOther variant receives this activity as listener, so taps reach OnCustomClick and
        // from there onClick.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageShare, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageSetWallpaper, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageRateApp, this);
        addAdsNative();

        // The back button gets its own listener that calls onBackPressed, so onClick's image_back
        // case is not used from this touch handler.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(buttonBackHome, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                onBackPressed();
            }
        });
    }

    /**
     * As on the gallery screen, Facebook is tried first and AdMob is loaded only on its error, or
     * directly when only AdMob is enabled; with neither flag set, no ad is added.
     */
    private void addAdsNative() {
        boolean isAdMob = ManagerAds.getInstance(this).isAdmob();
        boolean isFacebook = ManagerAds.getInstance(this).isFacebook();
        if (isFacebook) {
            FacebookAds.getInstance().setMyNativeAdAdListener(new FacebookAds.MyNativeAdAdListener() {
                @Override
                public void onAdLoaded() {
                    View renderAdView = FacebookAds.getInstance().getRenderNativeAd(SavedPhotoActivity.this, NativeAdView.Type.HEIGHT_100);
                    mLayoutAds.addView(renderAdView);
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onError() {
                    addNativeAdMob();
                }
            });
            FacebookAds.getInstance().initNativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");

        } else if (isAdMob) {
            addNativeAdMob();
        }
    }

    private void addNativeAdMob() {
        String ads_native_id = "ca-app-pub-0000000000000000/0000000000";
        CustomNativeExpressAdView adView = new CustomNativeExpressAdView(this,
                ads_native_id,
                new AdSize(AdSize.FULL_WIDTH, 100), mLayoutAds);
        adView.loadAds();
    }

    private void showPhoto() {
        // DiskCacheStrategy.SOURCE keeps the original image data in Glide's disk cache rather than
        // the resized result.
        Glide.with(this)
                .load(mPhotoSavedPath)
                .placeholder(R.drawable.mylibsutil_bg_null)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .animate(R.anim.fade_in)
                .into(imagePhotoSaved);
    }

    private void shareImage() {
        String contentShare = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // The store link is prefixed with a Vietnamese or an English caption, depending on
        // AppUtils.isLocaleVn.
        if (AppUtils.isLocaleVn()) {
            contentShare = "Ảnh được tạo bởi: " + contentShare;
        } else {
            contentShare = "Photo create by: " + contentShare;
        }

        UtilLib.getInstance().shareImageAndText(this, mPhotoSavedPath, getString(R.string.app_name), contentShare);

    }

    private void setPhotoWallpaper() {
        // The path is stored under KEY_SAVE_PATH_PHOTO_BACKGROUND before the chooser for
        // MainLiveWallpaperService is opened.
        SharePrefUtils.putString("KEY_SAVE_PATH_PHOTO_BACKGROUND", mPhotoSavedPath);
        UtilLib.getInstance().nextChoseLiveWallpaper(this, MainLiveWallpaperService.class);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; any id not listed does nothing.
        switch (view.getId()) {
            case R.id.image_set_wallpaper:
                setPhotoWallpaper();
                break;
            case R.id.image_share_photo:
                shareImage();
                break;
            case R.id.image_rate_app:
                UtilLib.getInstance().showDetailApp(this, getPackageName());
                break;
            case R.id.image_back:
                finish();
                break;
        }
    }

    /**
     * Bridges UtilLib's touch callback to onClick, dropping the MotionEvent.
     */
    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        onClick(v);
    }
}

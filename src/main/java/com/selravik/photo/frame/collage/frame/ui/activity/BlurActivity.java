/*
 * Full-screen editor that loads one image file into a blur rectangle drawn in the engine scene,
 * lets tool callbacks change the blur, and returns the path of a saved capture to the caller. A
 * caller starts it with startBlurActivityForResult. onCreate then reads the path, measures the
 * banner and bottom bar, and wires up ManagerToolsBlur, whose layout callback records the tool
 * panel height. onCreateScene calls showStart, which builds the rectangle in a background task
 * using that height. apply checks the storage permission, startSavePhoto captures the rectangle's
 * screen region as JPEG, and returnActivity hands back the saved path and finishes.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import base.libs.andengine.BaseGame;
import base.libs.andengine.ConfigScreen;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.AppUtils;
import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.RequestCode;
import com.selravik.photo.frame.collage.frame.ui.components.MyFile;
import com.selravik.photo.frame.collage.frame.ui.components.MyScreenCapture;
import com.selravik.photo.frame.collage.frame.ui.components.blur.ManagerToolsBlur;
import com.selravik.photo.frame.collage.frame.ui.components.blur.OnToolsPhoto;
import com.selravik.photo.frame.collage.frame.ui.components.blur.RectangleBlur;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnCapture;

import dg.admob.AdmobAds;
import dg.facebook.FacebookAds;

import java.io.File;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.opengl.view.RenderSurfaceView;

public class BlurActivity extends BaseGame implements OnToolsPhoto, View.OnClickListener {
    private static final String TAG = "BlurActivity";
    private ManagerToolsBlur managerToolsBlur;
    private RectangleBlur rectangleBlur;

    /**
     * Input image path, read from the extra BUNDLE_KEY_PATH_FILE_BLUR; an empty or missing value
     * makes onCreate call finish.
     */
    private String pathFileBlur;

    private RelativeLayout layoutBottom;

    /**
     * Set by ManagerToolsBlur's layout callback. initUI subtracts it from the screen height, so it
     * is still 0 if the rectangle is built before that callback fires.
     */
    private int heightLayoutBlur = 0;

    private MyScreenCapture myScreenCapture;

    /**
     * heightViewBannerAds is 50dp in pixels, or 0 when there is no network or banners are not
     * shown. heightLayoutBottom is 8% of the screen height. Both are subtracted when the capture
     * region is worked out.
     */
    private int heightViewBannerAds = 0, heightLayoutBottom;


    @Override
    public void iniConfigScreen() {
        super.iniConfigScreen();
        // Portrait is fixed after the base defaults are set, so it overrides whatever orientation
        // they chose.
        ConfigScreen.mScreenOrientation = ScreenOrientation.PORTRAIT_FIXED;
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // Multi-touch is switched on before the base method runs; the options it leaves in
        // mEngineOptions are returned.
        setMultiTouch(true);
        super.onCreateEngineOptions();
        return mEngineOptions;
    }

    @Override
    protected void onSetContentView() {
        super.onSetContentView();
        mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);

        View v = View.inflate(this, R.layout.blur_activity, null);

        mainView = (FrameLayout) v.findViewById(R.id.mainView);
        // Index 0 puts the render surface first in the FrameLayout, so the layout's other children
        // draw on top of the scene.
        mainView.addView(mRenderSurfaceView, 0);

        layoutAdmob = (LinearLayout) v.findViewById(R.id.layoutAdmob);

        this.setContentView(v);
        // Ads are reloaded before a banner is attached to layoutAdmob.
        ManagerAds.getInstance(this).reloadAds(this);

        if (ManagerAds.getInstance(this).isFacebook()) {
            FacebookAds.getInstance().setMyAdViewAdListener(new FacebookAds.MyAdViewAdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onError() {
                    // If the FacebookAds banner fails to load, an AdmobAds banner is added to the
                    // same layout instead.
                    AdmobAds.getInstance().addAdView_For_LayoutView(BlurActivity.this, layoutAdmob, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", true);
                }
            });

            FacebookAds.getInstance().addAdView_For_LayoutView(this, R.id.layoutAdmob, v, "YOUR_FACEBOOK_PLACEMENT_ID");
        } else
            AdmobAds.getInstance().addAdView_For_LayoutView(this, layoutAdmob, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fade animations replace the default transition when the activity opens.
        this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The empty default means a missing key reads as empty rather than null.
            pathFileBlur = bundle.getString("BUNDLE_KEY_PATH_FILE_BLUR", "");
        }

        if (pathFileBlur == null || pathFileBlur.length() == 0) {
            BlurActivity.this.finish();
        }

        // Example: at a density of 2, 50dp becomes 100 pixels. The value drops to 0 when there is
        // no network connection or AdmobAds reports it isn't showing.
        heightViewBannerAds = (int) ExtraUtils.convertDpToPixel(50f, this);
        if (!UtilLib.getInstance().haveNetworkConnection(BlurActivity.this)||!AdmobAds.getInstance().isShow())
            heightViewBannerAds = 0;

        // Bottom layout takes 8% of the screen height
        heightLayoutBottom = (int) (((ConfigScreen.SCREENHEIGHT) / 100f) * 8.0f);
        layoutBottom = (RelativeLayout) mainView.findViewById(R.id.layoutBottom);
        // Example: a screen height of 1280 gives 1280 / 100 * 8 = 102.4, truncated to 102 pixels.
        layoutBottom.getLayoutParams().height = heightLayoutBottom;

        // The listener stores the tool panel height that ManagerToolsBlur measures, for initUI to
        // read later.
        managerToolsBlur = new ManagerToolsBlur(BlurActivity.this, new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout(int layoutHeight) {
                Log.e("A", " layoutBlur.getViewTreeObserver()");
                heightLayoutBlur = layoutHeight;
            }
        });
        // mainView is assigned in onSetContentView, so these lookups rely on that having run
        // during super.onCreate.
        managerToolsBlur.findID(mainView);
        managerToolsBlur.setOnToolsPhoto(BlurActivity.this);
    }

    @Override
    protected Scene onCreateScene() {
        super.onCreateScene();
        // A touch that starts on an area stays bound to it for the rest of the gesture. Areas are
        // tested front to back, so the topmost entity gets the touch first.
        mainScene.setTouchAreaBindingOnActionDownEnabled(true);
        mainScene.setOnAreaTouchTraversalFrontToBack();
        mainScene.setBackground(new Background(0, 0, 0));
        showStart();
        return mainScene;
    }

    private void initUI() {
        myScreenCapture = new MyScreenCapture();

        // Example: with a 1280-pixel screen, a 200-pixel tool panel and a 100-pixel banner, the
        // rectangle is 980 pixels tall and full screen width, placed at the scene origin.
        float heightRectangleBlur = (ConfigScreen.SCREENHEIGHT - heightLayoutBlur - heightViewBannerAds);

        rectangleBlur = new RectangleBlur(this, 0, 0, ConfigScreen.SCREENWIDTH, heightRectangleBlur, getVertexBufferObjectManager());
        mainScene.attachChild(rectangleBlur);
        rectangleBlur.reLoad(Uri.fromFile(new File(pathFileBlur)), false);
    }

    public void showStart() {
        // initUI runs in onDoBackGround, and the loading indicator shown below is hidden in
        // onCompleted.
        final IDoBackGround mIDoBackGround = new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                initUI();
            }

            @Override
            public void onCompleted() {
                UtilLib.getInstance().hideLoading();
            }
        };

        // Showing the loading view and starting the task are posted with runOnUiThread, so they
        // run on the UI thread whichever thread calls showStart.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilLib.getInstance().showLoading(BlurActivity.this);
                UtilLib.getInstance().doBackGround(mIDoBackGround);
            }
        });
    }

    private void revokeGrantUriPermission(Uri uri) {
        revokeUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public void startSavePhoto() {
        MyFile.init(this);
        // The capture region must be set from the rectangle's current size before capture runs.
        calculateRectangleCapture();
        // SC_FORMAT_IMAGE_SAVE is static, so this JPEG choice applies to every MyScreenCapture,
        // not only this one.
        MyScreenCapture.SC_FORMAT_IMAGE_SAVE = ScreenCapture.FORMAT_IMAGE_SAVE.JPEG;
        // The millisecond timestamp gives each save a new file name, unless two saves happen in
        // the same millisecond.
        myScreenCapture.capture(BlurActivity.this, "Picture" + System.currentTimeMillis() + ".jpg", AppConst.ACTION_SAVE, new OnCapture() {

            @Override
            public void onSuccess(final String pathFile) {
                // Both outcomes hand their follow-up to handlerDoWork rather than acting directly
                // inside the capture callback.
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        showSaveWithAdsDialog(pathFile);
                    }
                });
            }

            @Override
            public void onFail() {
                L.e("onSave onFail");
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        T.show(R.string.error_save_image);
                    }
                });
            }
        });

    }


    public void calculateRectangleCapture() {
        // pHeightTRANSPARENT is the space left after the banner, bottom bar and rectangle;
        // subtracting it again leaves pHeightCapture equal to the rectangle height after
        // truncation. Example: on a 1280x720 screen with banner 0, bottom 102 and a rectangle 1000
        // tall, transparent is 178, capture height is 1000, y start is 280, x start is 0 and width
        // is 720.
        int pHeightTRANSPARENT = ConfigScreen.SCREENHEIGHT - heightViewBannerAds - heightLayoutBottom - (int) rectangleBlur.getHeight();
        int pHeightCapture = ConfigScreen.SCREENHEIGHT - heightViewBannerAds - heightLayoutBottom - pHeightTRANSPARENT;
        int pXstartCapture = (ConfigScreen.SCREENWIDTH - (int) rectangleBlur.getWidth()) / 2;
        int pYstartCapture = (ConfigScreen.SCREENHEIGHT - pHeightCapture);

        int pWidthCapture = (int) rectangleBlur.getWidth();

        myScreenCapture.set(pXstartCapture, pYstartCapture,
                pWidthCapture, pHeightCapture);
    }

    private void showSaveWithAdsDialog(final String pathFile) {
        // A full-screen ad is shown first only when getRandomIndex returns 0, and the result is
        // returned after the ad closes; otherwise the result returns immediately.
        if (UtilLib.getInstance().getRandomIndex(0, 3) == 0)
            ManagerAds.getInstance(this).showFullBanner(new ManagerAds.OnListenerManagerAds() {
                @Override
                public void OnCloseAds(boolean isShowAds) {
                    returnActivity(pathFile);
                }
            });
        else returnActivity(pathFile);
    }

    private void returnActivity(String pathFile) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("BUNDLE_KEY_PATH_FILE_BLUR", pathFile);
        // RESULT_OK is set only here, so leaving with back gives the caller the default canceled
        // result.
        setResult(RESULT_OK, returnIntent);

        finish();
    }

    // ===========================================================
    // Methods
    // ===========================================================
    private boolean isPermissionAllow(int requestCode, String permission) {
        // When permission is not yet granted, the request is fired and false is returned. The save
        // then resumes in onRequestPermissionsResult under the same request code.
        if (AppUtils.isPermissionAllow(this, permission))
            return true;
        else
            AppUtils.requestPermission(this, permission, requestCode);
        return false;
    }


    @Override
    @TargetApi(value = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            // SAVE_PHOTO is the request code used by apply for the storage permission.
            case RequestCode.SAVE_PHOTO: {
                // The grant is rechecked instead of read from grantResults. If it is still denied,
                // a false rationale flag means the system will not prompt again, so the user is
                // sent toward app settings; otherwise the deny dialog offers to request again.
                if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    startSavePhoto();
                } else {
                    //denied permission.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        openAppSettings();
                    } else {
                        showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.SAVE_PHOTO);
                    }
                }
            }
            break;
        }
    }

    private void showDenyDialog(final String permission, final int requestCode) {
        AppUtils.showDenyDialog(BlurActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retrying reuses the same request code, so a grant on this retry still ends in
                // startSavePhoto.
                AppUtils.requestPermission(BlurActivity.this, permission, requestCode);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Do nothing
            }
        });
    }

    private void openAppSettings() {
        AppUtils.showRememberDialog(BlurActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this package's system settings page, where the permission can be granted
                // by hand; coming back does not re-run the save.
                ExtraUtils.openAppSettings(BlurActivity.this, getPackageName());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Do nothing
            }
        });
    }


    /**
     * The path travels under BUNDLE_KEY_PATH_FILE_BLUR, and the result comes back to the caller's
     * onActivityResult with the given code.
     */
    public static void startBlurActivityForResult(Activity activity, String filePath, int code) {
        Intent intent = new Intent(activity, BlurActivity.class);
        intent.putExtra("BUNDLE_KEY_PATH_FILE_BLUR", filePath);
        activity.startActivityForResult(intent, code);
    }

    @Override
    public void onClick(View v) {

    }

    public void apply() {
        if (isPermissionAllow(RequestCode.SAVE_PHOTO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startSavePhoto();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.sendTracker(getApplication());
    }

    @Override
    public synchronized void OnBorderClick(int id) {
        rectangleBlur.OnBorderClick(id);
    }

    @Override
    public synchronized void OnSeekBarChange(int point) {
        rectangleBlur.resizeBorder(point);
    }

    @Override
    public synchronized void OnBlur(RectangleBlur.BLUR_LEVEL mBlur_level) {
        rectangleBlur.addPhotoBlur(mBlur_level, true);
    }

    public ManagerToolsBlur getManagerToolsBlur() {
        return managerToolsBlur;
    }

    public void setManagerToolsBlur(ManagerToolsBlur managerToolsBlur) {
        this.managerToolsBlur = managerToolsBlur;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both ad views are destroyed because either network may have placed a banner in
        // layoutAdmob.
        AdmobAds.getInstance().onDestroyAdView();
        FacebookAds.getInstance().onDestroyAdView();
    }

    /**
     * Lets ManagerToolsBlur report a measured height back to this activity, which stores it in
     * heightLayoutBlur.
     */
    public interface OnGlobalLayoutListener {
        void onGlobalLayout(int layoutHeight);
    }

}

/*
 * Runs the app's main menu screen, which draws an AndEngine scene on a render surface inside a
 * drawer layout. The left drawer lists promoted apps, fetched from a web service or rebuilt from a
 * JSON copy cached in shared preferences, with installed apps removed, and it shows a native ad
 * that tries Facebook before AdMob. Menu actions open an image picker and record the action code
 * in actionPicPhoto. onActivityResult reads that code, or the frame-screen request code, and
 * stores paths and frame data in fields. It may then show a full-screen ad before
 * nextPhotoEditorActivity builds the editor intent from those same fields. Back presses close the
 * drawer first, then offer an exit dialog.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.AppUtils;
import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.RequestCode;
import com.selravik.photo.frame.collage.frame.ui.adapter.ListAppMenuAdapter;
import com.selravik.photo.frame.collage.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.photo.frame.collage.frame.ui.model.PhotoFrames;
import com.privoza.networklibs.core.model.ListMoreApp;
import com.privoza.networklibs.core.model.MoreApp;
import com.privoza.networklibs.core.network.NetResponse;
import com.privoza.networklibs.core.network.NetworkCallback;
import com.privoza.networklibs.core.network.NetworkError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdSize;
import com.google.gson.Gson;
import com.raltavan.fragment.MoreAppFullBannerDialog;
import com.raltavan.fragment.MoreAppSuggestDialog;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import dg.admob.CustomNativeExpressAdView;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.CacheCounter;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;

/**
 * mRenderSurfaceView, mEngine, mHud, mCamera, mainScene and layoutAdmob are inherited, since this
 * class never declares them.
 */
public class MenuActivity extends BaseActivityAndengine {
    private static final String TAG = "MenuActivity";
    private DrawerLayout mDrawerLayout;
    private GridView mDrawerList;
    private ListAppMenuAdapter mMenuAdapter;
    private LinearLayout layoutLeft, layoutAdsNativeMenuLeft;

    /**
     * Set by nextPicImageForPhotoEditor and forced to false on the collage and frame paths, then
     * forwarded as IS_SORT_TAB with every editor launch.
     */
    private boolean mIsSortTab = false;
    /**
     * pathFile and pathList are filled in onActivityResult and read later by
     * nextPhotoEditorActivity, so they hold the result of the most recent pick.
     */
    private String pathFile;
    private ArrayList<String> pathList;

    private MenuScene menuScene;
    private TextView text_action_bar_title;
    private ImageView image_back;

    private MoreAppSuggestDialog mDialogBack;
    /**
     * Exit finishes the activity; cancel dismisses the dialog only when one has been created.
     */
    private MoreAppSuggestDialog.OnClickDialog onBackClick = new MoreAppSuggestDialog.OnClickDialog() {
        @Override
        public void onExit() {
            finish();
        }

        @Override
        public void onCancel() {
            if (mDialogBack != null) {
                mDialogBack.dismiss();
                setVisibilityBannerAds(true);
            }
        }
    };

    private MoreAppFullBannerDialog appFullBannerDialog;
    private MoreAppFullBannerDialog.OnClickDialog onCloseFullDialog = new MoreAppFullBannerDialog.OnClickDialog() {
        @Override
        public void onClose() {
            setVisibilityBannerAds(true);
        }
    };


    /**
     * Holds 0 for a collage pick or 1 for a single-image pick; any other value, including the
     * initial -1, makes onActivityResult ignore a picker result.
     */
    private int actionPicPhoto = -1;
    /**
     * These three frame fields are written together from a PHOTO_FRAMES_SCREEN result and read
     * only on the PHOTO_FRAME branch of nextPhotoEditorActivity.
     */
    private PhotoFrames mPhotoCategorySelected;
    private String pathFileFrame;
    private int typeFrame;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    @Override
    protected void onSetContentView() {
        super.onSetContentView();
        setContentView(R.layout.activity_menu);
        // The lookup has to follow setContentView because the surface view only exists once the
        // layout is inflated; the renderer is then bound to the engine.
        this.mRenderSurfaceView = (RenderSurfaceView) findViewById(R.id.rendersurfaceAndengine);
        this.mRenderSurfaceView.setRenderer(mEngine, this);
    }

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        ManagerAds.getInstance(this);
        // Makes sure the temp and share folders exist and that each has its marker file before
        // anything is written there.
        createHideFile(AppConst.TEMP_PHOTO, AppConst.HIDE_FOLDER_TEMP_PHOTO);
        createHideFile(AppConst.PATH_FILE_SAVE_SHARE_PHOTO, AppConst.HIDE_FOLDER_SHARE);
        // The file-provider authority is derived from the package name at runtime and kept in a
        // static field for other screens to use.
        AppConst.CAPTURE_IMAGE_FILE_PROVIDER = getPackageName() + ".fileprovider";
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            // Every drawer state change, whether dragging, settling or idle, resets the scene
            // background, but only when menuScene is non-null.
            @Override
            public void onDrawerStateChanged(int newState) {
                if (menuScene != null) {
                    menuScene.setBackgroundDefault();
                }
            }
        });
        mDrawerList = (GridView) findViewById(R.id.list_slider_menu);
        layoutAdmob = (LinearLayout) findViewById(R.id.layoutAdmob);

        DisplayMetrics metrics = ExtraUtils.getDisplayInfo(this);
        layoutLeft = (LinearLayout) findViewById(R.id.layoutLeft);
        // Stretching the drawer panel to the full screen width makes the open drawer cover the
        // whole screen.
        layoutLeft.getLayoutParams().width = metrics.widthPixels;

        text_action_bar_title = (TextView) findViewById(R.id.text_action_bar_title);
        text_action_bar_title.setText(getResources().getString(R.string.text_title_more_app_menu_left));

        image_back = (ImageView) findViewById(R.id.image_back);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(image_back, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                toggleSlideMenu();
            }
        });

        MenuNative.handlerMenuNative(MenuActivity.this);
        // REQUEST ALL PERMISSION HERE
        UtilLib.getInstance().requestAllPermission(this, AppConst.LIST_PERMISSION_REQUEST);

        // DATA WEB SERVICES
        CacheCounter.getInstance().countOpenApp();
        // The open counter is bumped first, and then IsReload decides between a fresh fetch and
        // the cache. Without a network connection the cache is used, and loadDataFromCache falls
        // back to the network itself when the cache is empty.
        if (CacheCounter.getInstance().IsReload()) {
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                getMenuListApp();
            } else {
                loadDataFromCache();
            }
        } else {
            loadDataFromCache();
        }

        Bundle bundle = getIntent().getExtras();
        // Extras may be absent, and the flag defaults to false, so the full banner dialog appears
        // only when the launcher asks for it. When it is created, its reference also changes how
        // onBackPressed behaves.
        if (bundle != null) {
            boolean isShowFullDialogMyAds = bundle.getBoolean("IS_SHOW_FULL_DIALOG_MY_ADS", false);
            if (isShowFullDialogMyAds) {
                appFullBannerDialog = MoreAppFullBannerDialog.newInstance();
                if (appFullBannerDialog != null) {
                    appFullBannerDialog.setListener(onCloseFullDialog);
                    showDialog(appFullBannerDialog);
                    setVisibilityBannerAds(false);
                }
            }
        }

        layoutAdsNativeMenuLeft = (LinearLayout) findViewById(R.id.layoutAdsNativeMenuLeft);
        addAdsNative();
    }

    /**
     * Facebook takes precedence when both flags are set. A Facebook load error falls back to
     * AdMob, and if neither flag is set, nothing is added to the drawer.
     */
    private void addAdsNative() {
        boolean isAdMob = ManagerAds.getInstance(this).isAdmob();
        boolean isFacebook = ManagerAds.getInstance(this).isFacebook();
        if (isFacebook) {
            final NativeAd nativeAd = new NativeAd(this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    addNativeAdMob();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // On load, the Facebook template view at its 100-high size is appended to the
                    // drawer's ad container.
                    View adView = NativeAdView.render(MenuActivity.this, nativeAd, NativeAdView.Type.HEIGHT_100);
                    layoutAdsNativeMenuLeft.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeAd.loadAd();
        } else if (isAdMob) {
            addNativeAdMob();
        }
    }

    private void addNativeAdMob() {
        // The AdMob view takes the container as a constructor argument and uses full width by 100,
        // matching the height of the Facebook template.
        CustomNativeExpressAdView customNativeExpressAdView = new CustomNativeExpressAdView(this
                , "YOUR_ADMOB_NATIVE_AD_UNIT_ID", new AdSize(AdSize.FULL_WIDTH, 100), layoutAdsNativeMenuLeft);
        customNativeExpressAdView.loadAds();
    }

    /**
     * Creates the folder, then an empty file at the given path only if it is missing. An existing
     * file is left alone, and an IOException is printed rather than rethrown.
     */
    private void createHideFile(String folder, String targetNoMediaPath) {
        ExtraUtils.createFolder(folder);
        File f = new File(targetNoMediaPath);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // The flag is set before the options are built because the touch options later read
        // isMultiTouch.
        this.setMultiTouch(true);
        this.mHud = new HUD();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        ConfigScreen.SCREENHEIGHT = display.getHeight();
        ConfigScreen.SCREENWIDTH = display.getWidth();
        L.e("TAG",
                "ConfigScreen.SCREENWIDTH = " + ConfigScreen.SCREENWIDTH
                        + " ConfigScreen.SCREENHEIGHT = "
                        + ConfigScreen.SCREENHEIGHT);
        this.mCamera = new Camera(0, 0, ConfigScreen.SCREENWIDTH,
                ConfigScreen.SCREENHEIGHT);
        ConfigScreen.mRatioResolutionPolicy = new RatioResolutionPolicy(
                ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT);
        ConfigScreen.mScreenOrientation = ScreenOrientation.PORTRAIT_FIXED;
        mEngineOptions = new EngineOptions(true, ConfigScreen.mScreenOrientation,
                ConfigScreen.mRatioResolutionPolicy, this.mCamera);

        mEngineOptions.getAudioOptions().setNeedsSound(true);
        mEngineOptions.getAudioOptions().setNeedsMusic(true);
        mEngineOptions.getTouchOptions().setNeedsMultiTouch(isMultiTouch);
        mEngineOptions.getRenderOptions().setDithering(true);
        mEngineOptions.getRenderOptions().setMultiSampling(true);
        return mEngineOptions;
    }

    @Override
    protected Scene onCreateScene() {
        super.onCreateScene();
        // Binding on action down sends later move and up events to the area that received the
        // down, even when the finger leaves it. Front-to-back traversal lets the topmost entity
        // claim a touch first.
        mainScene.setTouchAreaBindingOnActionDownEnabled(true);
        mainScene.setOnAreaTouchTraversalFrontToBack();
        return mainScene;
    }

    @Override
    protected void onCreateResources() {
        super.onCreateResources();
    }

    /**
     * A missing key or an empty string triggers a network fetch. Otherwise the cached JSON is
     * parsed and applied exactly like a fresh response.
     */
    private void loadDataFromCache() {
        String jsonMoreApp = SharePrefUtils.getString("MORE_APP", "");
        if (TextUtils.isEmpty(jsonMoreApp)) {
            getMenuListApp();
        } else {
            ListMoreApp moreApp = new Gson().fromJson(jsonMoreApp, ListMoreApp.class);
            updateApp(this, moreApp.getAppInfo());
            setMenuListMoreApp(moreApp.getListMoreApp());
        }
    }

    /**
     * Null data is routed to onFailed. On success, the response is re-serialized to JSON and
     * cached before the app info and drawer list are applied.
     */
    private void getMenuListApp() {
        getWebService().getListMoreApp(getPackageName(), getLocale())
                .enqueue(new NetworkCallback<NetResponse<ListMoreApp>>() {
                    @Override
                    public void onSuccess(NetResponse<ListMoreApp> response) {
                        ListMoreApp moreApp = response.getData();
                        if (moreApp == null) {
                            onFailed(new NetworkError("no data"));
                            return;
                        }
                        Gson gson = new Gson();
                        String json = gson.toJson(moreApp);
                        cacheData(json);
                        updateApp(MenuActivity.this, moreApp.getAppInfo());
                        setMenuListMoreApp(moreApp.getListMoreApp());
                        L.d(TAG, "JSON ORIGIN: " + json);
                    }

                    @Override
                    public void onFailed(NetworkError error) {
                        // onFailed reloads from the cache only when it is non-empty, so a failed
                        // fetch and loadDataFromCache cannot call each other forever.
                        AppUtils.printLogServerError(TAG, error);
                        // A failed reload still fills the drawer from an earlier answer.
                        if (!TextUtils.isEmpty(SharePrefUtils.getString("MORE_APP", ""))) loadDataFromCache();
                    }
                });
    }

    /**
     * A null list leaves the drawer unchanged. Each non-null list replaces both the adapter and
     * the click listener.
     */
    private void setMenuListMoreApp(List<MoreApp> data) {
        if (data != null) {
            List<MoreApp> mData = getAppNotInstalled(data);
            mMenuAdapter = new ListAppMenuAdapter(this, mData);
            mDrawerList.setOnItemClickListener(new SlideClickListener());
            mDrawerList.setAdapter(mMenuAdapter);
        }
    }

    /**
     * Keeps the input order and drops installed packages; for example, five apps with two
     * installed yield the other three in their original order.
     */
    private List<MoreApp> getAppNotInstalled(List<MoreApp> inData) {
        List<MoreApp> newData = new ArrayList<>();
        for (int i = 0; i < inData.size(); i++) {
            MoreApp item = inData.get(i);
            if (!UtilLib.getInstance().appInstalledOrNot(item.getPackageName(), this)) {
                newData.add(item);
            }
        }
        return newData;
    }

    public void toggleSlideMenu() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * A blank target URL sends the user to the app's download page by package name; otherwise the
     * URL opens in a browser.
     */
    private class SlideClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            MoreApp item = (MoreApp) parent.getAdapter().getItem(position);
            if (item != null) {
                String targetUrl = item.getUrlTarget();
                if (ExtraUtils.isBlank(targetUrl)) {
                    openDownloadApp(item.getPackageName());
                } else {
                    ExtraUtils.openBrowser(MenuActivity.this, targetUrl);
                }
            }
        }
    }

    /**
     * Builds the editor intent from fields set by earlier results. The type and IS_SORT_TAB extras
     * are added for every type, while each branch adds only its own data.
     */
    public void nextPhotoEditorActivity(TYPE_PHOTO_EDITOR type_photo_editor) {
        Intent mIntent = new Intent(this, PhotoEditorActivity.class);

        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
            mIntent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", pathFile);
        } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
            // The grid style is the number of picked images and the image index starts at 0; for
            // example, three paths give grid style 3 and index 0. pathList must be non-null here,
            // which the collage caller ensures by checking for a non-empty list first.
            int indexGridStyle = pathList.size();
            int indexOfStyle = 0;
            mIntent.putExtra("BUNDLE_KEY_GRID_STYLE", indexGridStyle);
            mIntent.putExtra("BUNDLE_KEY_IMAGE_INDEX", indexOfStyle);
            mIntent.putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK", pathList);
        } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
            // Frame edits always go out with the sort-tab flag cleared, whatever an earlier
            // single-image pick set.
            mIsSortTab = false;
            mIntent.putExtra("BUNDLE_KEY_PATH_FILE_FRAME", pathFileFrame);
            mIntent.putExtra("BUNDLE_KEY_PHOTO_FRAME_TYPE", typeFrame);
            mIntent.putExtra("BUNDLE_KEY_FRAME_SELECTED", mPhotoCategorySelected);
        }
        mIntent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", type_photo_editor);
        mIntent.putExtra("IS_SORT_TAB", mIsSortTab);
        startActivity(mIntent);
    }


    /**
     * Action code 1 asks the picker for one image, and onActivityResult later reads
     * KEY_PATH_IMAGE_RESULT for it.
     */
    public void nextPicImageForPhotoEditor(boolean isSortTab) {
        mIsSortTab = isSortTab;
        pickImage(1);
    }

    /**
     * Action code 0 asks for a list of images, which comes back under KEY_DATA_RESULT.
     */
    public void nextPicListImageForPhotoCollage() {
        mIsSortTab = false;
        pickImage(0);
    }

    /**
     * The gallery opens only when the save folder holds at least one matching image. It opens in
     * the ad's close callback whether or not an ad was actually shown.
     */
    public void openMyPhoto() {
        File[] files = getListImageFromSDCard();
        if (files != null && files.length > 0) {
            ManagerAds.getInstance(this).showFullBanner(new ManagerAds.OnListenerManagerAds() {
                @Override
                public void OnCloseAds(boolean isShowAds) {
                    Intent intent = new Intent(MenuActivity.this, PhotoGalleryActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            T.show(R.string.message_no_photo);
        }
    }

    /**
     * Returns null when the folder is missing or cannot be listed. Names are matched by a
     * case-sensitive suffix test against the accepted extensions.
     */
    private File[] getListImageFromSDCard() {
        String path = AppConst.PATH_FILE_SAVE_PHOTO;
        File f = new File(path);
        File[] files = null;
        if (f.exists()) {
            files = f.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    boolean result = false;
                    for (String accept : AppConst.IMAGE_ACCEPT_EXTENSIONS) {
                        if (filename.endsWith(accept)) {
                            result = true;
                            break;
                        }
                    }
                    return result;
                }
            });
            // Arrays.asList is backed by the array, so reversing the list reverses the returned
            // array in place; this flips whatever order listFiles produced, which the platform
            // does not guarantee.
            if (files != null) Collections.reverse(Arrays.asList(files));
        }
        return files;
    }

    /**
     * The action code is stored before launching the picker and is also passed to it, together
     * with the min and max counts and the ad settings the picker uses for its own native ad.
     */
    private void pickImage(int action) {
        actionPicPhoto = action;
        Intent mIntent = new Intent(this, PickImageExtendsActivity.class);
        mIntent.putExtra("KEY_LIMIT_MAX_IMAGE", AppConst.MAX_SIZE_SELECT_PHOTO);
        mIntent.putExtra("KEY_LIMIT_MIN_IMAGE", AppConst.MIN_SIZE_SELECT_PHOTO);
        mIntent.putExtra("KEY_IS_ADMOB", ManagerAds.getInstance(this).isAdmob());
        mIntent.putExtra("KEY_IS_FACEBOOK", ManagerAds.getInstance(this).isFacebook());
        mIntent.putExtra("KEY_FACEBOOK_ADS", "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        mIntent.putExtra("KEY_ADMOB_NATIVE", "YOUR_ADMOB_PICKER_NATIVE_AD_UNIT_ID");
        mIntent.putExtra("KEY_ACTION", action);
        // Request code PICK_IMAGE is the one onActivityResult matches for picker results.
        startActivityForResult(mIntent, RequestCode.PICK_IMAGE);
    }

    /**
     * When the random index is 0, a full-screen ad is shown and the work runs once it closes; any
     * other index runs the work at once.
     */
    private void nextActivityWithAds(final IHandler iHandler) {
        int random = UtilLib.getInstance().getRandomIndex(0, 1);
        if (random == 0) {
            ManagerAds.getInstance(this).showFullBanner(new ManagerAds.OnListenerManagerAds() {
                @Override
                public void OnCloseAds(boolean isShowAds) {
                    iHandler.doWork();
                }
            });
        } else {
            iHandler.doWork();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCode.PICK_IMAGE) {
                if (actionPicPhoto == 0) {
                    // pathList is replaced on every collage result; a null or empty list leaves
                    // the user on the menu.
                    pathList = data.getExtras().getStringArrayList("KEY_DATA_RESULT");
                    L.d(TAG, "LIST IMG: " + (pathList != null ? pathList.toString() : "ARR NULL"));
                    if (pathList != null && !pathList.isEmpty()) {
                        nextActivityWithAds(new IHandler() {
                            @Override
                            public void doWork() {
                                nextPhotoEditorActivity(TYPE_PHOTO_EDITOR.PHOTO_COLLAGE);
                            }
                        });
                    }
                } else if (actionPicPhoto == 1) {
                    pathFile = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
                    nextActivityWithAds(new IHandler() {
                        @Override
                        public void doWork() {
                            nextPhotoEditorActivity(TYPE_PHOTO_EDITOR.PHOTO_EDITOR);
                        }
                    });
                }
            } else if (requestCode == RequestCode.PHOTO_FRAMES_SCREEN) {
                // typeFrame falls back to -1 when the frame screen sends no type.
                pathFileFrame = data.getStringExtra("BUNDLE_KEY_FRAME_PATH");
                typeFrame = data.getIntExtra("BUNDLE_KEY_PHOTO_FRAME_TYPE", -1);
                mPhotoCategorySelected = (PhotoFrames) data.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");
                nextActivityWithAds(new IHandler() {
                    @Override
                    public void doWork() {
                        nextPhotoEditorActivity(TYPE_PHOTO_EDITOR.PHOTO_FRAME);
                    }
                });

            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            toggleSlideMenu();
        } else {
            if (appFullBannerDialog != null && appFullBannerDialog.isBack()) {
                showDialogBack();
            } else if (appFullBannerDialog == null) {
                showDialogBack();
            }
        }
    }

    private void setVisibilityBannerAds(boolean isShow) {
    }

    /**
     * A new dialog is created on each call and made non-cancelable, so only its exit or cancel
     * actions close it.
     */
    private void showDialogBack() {
        mDialogBack = MoreAppSuggestDialog.newInstance();
        mDialogBack.setListener(onBackClick);
        mDialogBack.setCancelable(false);
        showDialog(mDialogBack);
        setVisibilityBannerAds(false);
    }

    @Override
    protected void onDestroy() {
        // The ad manager's static OnDestroy runs after the activity's own teardown.
        super.onDestroy();
        ManagerAds.getInstance(this);
        ManagerAds.OnDestroy();
    }

}

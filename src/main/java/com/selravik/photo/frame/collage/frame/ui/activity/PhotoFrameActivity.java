/*
 * Lets the user pick a frame category and then a frame, downloads that frame image, and returns
 * its saved file path to the caller. On create it loads the category list either from the server
 * or from a JSON copy kept in shared preferences, chosen by an open counter and network
 * availability. Both paths end in setFramesAdapter, which builds a two-page pager. Clicks arrive
 * through onPassDataToActivity, and getDataFromActivity exposes the chosen category, which is null
 * until one is clicked. Saving needs write-storage permission; when it is missing, the save
 * resumes in onRequestPermissionsResult using the stored frame and position.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.AppUtils;
import com.selravik.photo.frame.collage.frame.BuildConfig;
import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.custom.NonSwipeableViewPager;
import com.selravik.photo.frame.collage.frame.ui.fragment.FrameCategoryFragment;
import com.selravik.photo.frame.collage.frame.ui.fragment.ListFrameFragment;
import com.selravik.photo.frame.collage.frame.ui.interfaces.ICommunicateActivity;
import com.selravik.photo.frame.collage.frame.ui.interfaces.Redirect;
import com.selravik.photo.frame.collage.frame.ui.model.Data;
import com.selravik.photo.frame.collage.frame.ui.model.PhotoFrames;
import com.privoza.networklibs.core.network.NetResponse;
import com.privoza.networklibs.core.network.NetworkCallback;
import com.privoza.networklibs.core.network.NetworkError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.CacheCounter;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class PhotoFrameActivity extends BaseActivity implements ICommunicateActivity {

    private static final String TAG = "PhotoFrameActivity";
    /**
     * Request code matched in onRequestPermissionsResult; any other code is ignored there.
     */
    private static final int REQUEST_WRITE_STORAGE = 1212;

    @Bind(R.id.image_back)
    ImageView buttonBackHome;
    @Bind(R.id.text_action_bar_title)
    TextView textTitle;
    @Bind(R.id.view_shadow_top_common)
    View viewShadow;
    @Bind(R.id.pager_frames)
    NonSwipeableViewPager mViewPager;

    private List<PhotoFrames> arrData;
    /**
     * Page 0 shows categories and page 1 shows the frames of the selected category.
     */
    private static final int MAX_PAGE = 2;
    /**
     * This field and mPhotoFramePosition hold the pending save so it can run again after the
     * permission dialog returns.
     */
    private PhotoFrames mPhotoFrameSelected;
    private PhotoFrames mPhotoCategorySelected;
    private int mPhotoFramePosition;
    private String mJsonCached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_frame);
        ButterKnife.bind(this);
        setPageTitle(getString(R.string.text_title_photo_frames));
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(buttonBackHome, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                onBackPressed();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 has a fixed title; other pages show the category name, and the title is
                // left unchanged if no category is selected yet.
                if (position == 0) {
                    setPageTitle(getString(R.string.text_title_photo_frames));
                } else {
                    if (mPhotoCategorySelected != null) {
                        // Uppercasing makes "en" and "EN" both match; any other locale falls back
                        // to getNameVi.
                        if (AppUtils.getCurrentLocale().toUpperCase().equals("EN")) {
                            setPageTitle(mPhotoCategorySelected.getNameEn());
                        } else {
                            setPageTitle(mPhotoCategorySelected.getNameVi());
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Refresh from the server every few openings, otherwise use the cached list
        CacheCounter.getInstance().countOpenApp("CACHE_FRAMES_COUNTER", AppConst.RELOAD_FRAMES_TIME_POINT);
        if (CacheCounter.getInstance().IsReload()) {
            // Without a connection, a reload turn uses the cache; if that is empty too,
            // loadDataFromCache shows a no-network message and closes.
            if (UtilLib.getInstance().haveNetworkConnection(this))
                getListCategoryFrames();
            else
                loadDataFromCache();
        } else {
            loadDataFromCache();
        }

    }

    private void loadDataFromCache() {
        mJsonCached = SharePrefUtils.getString("CACHE_FRAMES", "");
        // An empty default means nothing has been cached yet, so the list is fetched when online;
        // otherwise the activity closes because it has nothing to show.
        if (TextUtils.isEmpty(mJsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(this))
                getListCategoryFrames();
            else {
                T.show(R.string.message_not_connect_network);
                finish();
            }
        } else {
            L.d(TAG, "LOAD [PHOTO FRAMES] FROM CACHED");
            Gson gson = new Gson();
            // The cached string is the Gson form of a whole Data object written in onSuccess, so
            // it parses back to the same type.
            Data cachedData = gson.fromJson(mJsonCached, Data.class);
            arrData = cachedData.getListPhotoFrames();
            setFramesAdapter();
        }
    }

    private void setPageTitle(String pageTitle) {
        textTitle.setText(pageTitle);
    }

    @Override
    public void onBackPressed() {
        // Back on page 1 returns to the categories; only on page 0 does it close with
        // RESULT_CANCELED.
        if (mViewPager.getCurrentItem() == 0) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    private void cacheFramesData(String data) {
        SharePrefUtils.putString("CACHE_FRAMES", data);
    }

    private void getListCategoryFrames() {
        L.d(TAG, "getListCategoryFrames STARTING...");

        // The loading dialog shown here is hidden in both callbacks.
        UtilLib.getInstance().showLoading(this);
        // The server gets the locale in lowercase, e.g. "EN" becomes "en".
        getAppService().getListPhotoFrames(AppUtils.getCurrentLocale().toLowerCase()).
                enqueue(new NetworkCallback<NetResponse<Data>>() {
                    @Override
                    public void onSuccess(NetResponse<Data> result) {
                        UtilLib.getInstance().hideLoading();
                        Data data = result.getData();
                        // A null payload is routed to onFailed so the cache fallback runs; the
                        // return stops the success path.
                        if (data == null) {
                            onFailed(new NetworkError("no data"));
                            return;
                        }
                        arrData = data.getListPhotoFrames();
                        L.e("getListCategoryFrames arrData = " + arrData);
                        Gson gson = new Gson();
                        String dataJson = gson.toJson(data);
                        // The whole Data is cached, not just the list, so later reads parse it as
                        // Data.
                        cacheFramesData(dataJson);
                        setFramesAdapter();

                    }

                    @Override
                    public void onFailed(NetworkError error) {
                        L.d(TAG, "getListCategoryFrames failed > " + error.getMessage());
                        UtilLib.getInstance().hideLoading();
                        // Same fallback as loadDataFromCache but without trying the network again;
                        // an empty cache closes the activity.
                        mJsonCached = SharePrefUtils.getString("CACHE_FRAMES", "");
                        if (TextUtils.isEmpty(mJsonCached)) {
                            T.show(R.string.message_not_connect_network);
                            finish();
                        } else {
                            L.d(TAG, "LOAD PHOTO FRAMES FROM CACHED");
                            Gson gson = new Gson();
                            Data cachedData = gson.fromJson(mJsonCached, Data.class);
                            arrData = cachedData.getListPhotoFrames();
                            setFramesAdapter();
                        }
                    }
                });
    }

    private void setFramesAdapter() {
        // With no categories the pager gets no adapter, so no pages appear, but the activity stays
        // open.
        if (arrData == null || arrData.isEmpty()) {
            return;
        }
        ListCategoryFrameAdapter adapter = new ListCategoryFrameAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
    }

    private void nextToListFrame() {
        mViewPager.setCurrentItem(1);
    }

    private class ListCategoryFrameAdapter extends FragmentPagerAdapter {

        ListCategoryFrameAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 receives the category list; page 1 receives only this activity.
            if (position == 0) {
                return FrameCategoryFragment.newInstance(arrData, PhotoFrameActivity.this);

            } else {
                return ListFrameFragment.newInstance(PhotoFrameActivity.this);
            }
        }

        @Override
        public int getCount() {
            return MAX_PAGE;
        }
    }

    /**
     * The result carries the selected category, not the saved frame, under BUNDLE_KEY_FRAME_SELECTED.
     */
    private void finishActivityAndReturn(String pathFrame, PhotoFrames photoFrame) {
        // The caller reads the saved file path and the category from these extra keys.
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY_FRAME_PATH", pathFrame);

        intent.putExtra("BUNDLE_KEY_FRAME_SELECTED", mPhotoCategorySelected);
        setResult(RESULT_OK, intent);

        finish();
    }

    private void savePhotoFrameToTemp(final PhotoFrames itemToSave, final int index) {
        String pathSave = AppConst.ROOT_SAVE_FRAMES;
        // The folder is created before the download so saveBitmapToPNG has somewhere to write.
        ExtraUtils.createFolder(pathSave);

        UtilLib.getInstance().showLoading(this, getString(R.string.message_download_in_app), null);
        // Built from the server endpoint, the category's folder name and the frame index, e.g.
        // folder "Love" and index 3 give .../Frames/Love/frame3.png; Locale.US keeps the %d digits
        // ASCII.
        String url = String.format(Locale.US, BuildConfig.SERVER_ENDPOINT + "APP_DG/APP/PhotoEditor/Frames/%s/frame%d.png", itemToSave.getNameFolder(), index);


        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                UtilLib.getInstance().hideLoading();
                // The saved path uses the same folder name and index; on success the activity
                // finishes with the result, and on failure it shows an error and stays open.
                String path = String.format(Locale.getDefault(), AppConst.SAVE_PHOTO_FRAMES_PATH, itemToSave.getNameFolder(), index);
                boolean isSaved = ExtraUtils.saveBitmapToPNG(resource, path);
                if (isSaved) {
                    finishActivityAndReturn(path, itemToSave);
                } else {
                    T.show(R.string.error_save_image);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                UtilLib.getInstance().hideLoading();
                T.show(R.string.error_save_image);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Also hides the loading dialog so it does not linger if the request is cleared
                // before a result arrives.
                UtilLib.getInstance().hideLoading();
            }

        });

    }

    @Override
    public void onPassDataToActivity(Redirect redirect, Object data, int positionClick) {
        // Only PhotoFrames payloads are handled; any other data type is ignored.
        if (data instanceof PhotoFrames) {

            switch (redirect) {
                case FRAME_CATEGORY_CLICK:
                    mPhotoCategorySelected = (PhotoFrames) data;
                    nextToListFrame();
                    break;
                case PHOTO_FRAME_ITEM_CLICK:
                    mPhotoFrameSelected = (PhotoFrames) data;
                    // The click position becomes the frame number in the download URL and the
                    // saved path.
                    mPhotoFrameSelected.setPositionClick(positionClick);
                    mPhotoFramePosition = positionClick;
                    // If permission is missing, a request is started and the save waits for
                    // onRequestPermissionsResult, which uses the fields stored above.
                    if (isPermissionAllow(REQUEST_WRITE_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        savePhotoFrameToTemp(mPhotoFrameSelected, mPhotoFramePosition);
                    }
                    break;
            }
        }
    }

    @Override
    public Object getDataFromActivity() {
        return mPhotoCategorySelected;
    }

    boolean isPermissionAllow(int request_code, String permission) {
        // Returns true only when the permission is already granted; otherwise it starts a request
        // and returns false.
        boolean granted = true;
        if (AppUtils.isPermissionAllow(this, permission)) {
            granted = true;
        } else {
            AppUtils.requestPermission(this, permission, request_code);
            granted = false;
        }

        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                // Rechecks the actual permission state rather than reading grantResults.
                if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    savePhotoFrameToTemp(mPhotoFrameSelected, mPhotoFramePosition);
                } else {
                    String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    // When the system will not show a rationale, as after the user chooses not to
                    // be asked again, the app-settings dialog is offered; otherwise a deny dialog
                    // offers to ask again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            permission)) {
                        openAppSettings();
                    } else {
                        showDenyDialog(permission, REQUEST_WRITE_STORAGE);
                    }
                }
                break;
        }
    }

    private void showDenyDialog(final String permission, final int requestCode) {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Asks again with the same request code so the answer returns to the same case in
                // onRequestPermissionsResult.
                AppUtils.requestPermission(PhotoFrameActivity.this,
                        permission, requestCode);
            }
        }, null);
    }

    private void openAppSettings() {
        AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system settings page for this package, where the permission can be
                // granted by hand.
                ExtraUtils.openAppSettings(PhotoFrameActivity.this, getPackageName());
            }
        }, null);
    }
}

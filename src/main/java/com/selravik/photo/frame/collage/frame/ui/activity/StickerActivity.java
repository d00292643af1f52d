/*
 * Builds the sticker chooser from a folder list that comes either from the server or from a JSON
 * copy kept in shared preferences. onCreate picks the source, and both paths end in
 * setStickerAdapter, which pages one ListStickerFragment per folder. A tap reaches onStickerClick
 * through OnStickerClickListener. It downloads that image with Glide, writes it as a PNG and
 * finishes with the file path in the result intent. Network and save failures show a toast, and
 * failing to get any list closes the screen.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.privoza.networklibs.core.network.NetResponse;
import com.privoza.networklibs.core.network.NetworkCallback;
import com.privoza.networklibs.core.network.NetworkError;
import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.AppUtils;
import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.fragment.ListStickerFragment;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnStickerClickListener;
import com.selravik.photo.frame.collage.frame.ui.model.Data;
import com.selravik.photo.frame.collage.frame.ui.model.ListSticker;

import java.util.List;
import java.util.Locale;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.CacheCounter;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 * The sticker chooser: one page per sticker folder of the content server, the Tattoo folder first
 * when IS_SORT_TAB is set. A sticker tapped is saved and its file path returned.
 */
public class StickerActivity extends BaseActivity implements OnStickerClickListener {

    private ViewPager mViewPager;
    /**
     * Folder list behind the pager. setStickerAdapter assigns it before installing the adapter,
     * and the adapter's page methods read it on every call.
     */
    private List<ListSticker> arrData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        mViewPager = (ViewPager) findViewById(R.id.pager_sticker);
        ((TextView) findViewById(R.id.text_action_bar_title)).setText(R.string.text_title_sticker);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.image_back), new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                onBackPressed();
            }
        });

        // Refresh from the server every few openings, otherwise use the cached list.
        CacheCounter.getInstance().countOpenApp(AppConst.SHARF_CACHE_STICKER_COUNTER, AppConst.RELOAD_STICKER_TIME_POINT);
        // This is the JSON written by getListSticker's onSuccess. The empty default means nothing
        // was stored yet.
        String cached = SharePrefUtils.getString(AppConst.SHARF_CACHE_STICKER, "");
        // There are three cases. If the device is online and either the counter asks for a reload
        // or no cache exists, the list is fetched. Otherwise an existing cache, even a stale one,
        // is parsed and used offline. With neither, there is nothing to page, so a toast is shown
        // and the screen closes.
        if (UtilLib.getInstance().haveNetworkConnection(this) && (CacheCounter.getInstance().IsReload() || TextUtils.isEmpty(cached))) {
            getListSticker();
        } else if (!TextUtils.isEmpty(cached)) {
            setStickerAdapter(new Gson().fromJson(cached, Data.class));
        } else {
            T.show(R.string.message_not_connect_network);
            finish();
        }
    }

    private void getListSticker() {
        UtilLib.getInstance().showLoading(this);
        // The request is keyed by the current locale, lowercased. The callback runs after onCreate
        // has returned, with the loading dialog covering the wait.
        getAppService().getListSticker(AppUtils.getCurrentLocale().toLowerCase()).enqueue(new NetworkCallback<NetResponse<Data>>() {
            @Override
            public void onSuccess(NetResponse<Data> result) {
                UtilLib.getInstance().hideLoading();
                // Storing the JSON before building pages lets later openings skip the network
                // until the counter asks for a reload again.
                SharePrefUtils.putString(AppConst.SHARF_CACHE_STICKER, new Gson().toJson(result.getData()));
                setStickerAdapter(result.getData());
            }

            @Override
            public void onFailed(NetworkError error) {
                UtilLib.getInstance().hideLoading();
                AppUtils.printLogServerError("StickerActivity", error);
                T.show(R.string.message_not_connect_network);
                // On this path the screen closes with a toast, and any cached list is not
                // consulted.
                finish();
            }
        });
    }

    private void setStickerAdapter(Data data) {
        arrData = data.getListSticker();
        // With the sort flag, the folder equal to FIRST_TAB_STICKER_NAME is removed and reinserted
        // at index 0. For example, [A, X, B] becomes [X, A, B] when X matches. The earlier
        // elements shift right by one, so the loop still reaches every later element once.
        if (getIntent().getBooleanExtra(AppConst.BUNDLE_KEY_IS_SORT_TAB, false)) {
            for (int i = 0; i < arrData.size(); i++) {
                if (AppConst.FIRST_TAB_STICKER_NAME.equals(arrData.get(i).getFolder())) {
                    arrData.add(0, arrData.remove(i));
                }
            }
        }
        // getItem builds each page's fragment from arrData with the shared sticker background
        // colour. getPageTitle returns the folder name for the page's tab.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ListStickerFragment.newInstance(arrData.get(position), R.color.bg_sticker_common);
            }

            @Override
            public int getCount() {
                return arrData.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return arrData.get(position).getFolder();
            }
        });
    }

    /** Downloads sticker image_{position+1} of the folder, saves it and returns its path. */
    @Override
    public void onStickerClick(ListSticker item, int position) {
        final String folder = item.getFolder();
        // Sticker images are numbered from 1 and adapter positions from 0, so position 3 loads
        // image 4 of the folder. The URL and the save path are both formatted with Locale.US so
        // the digits stay ASCII whatever the device locale.
        final int index = position + 1;
        UtilLib.getInstance().showLoading(this, getString(R.string.message_download_in_app), null);
        // Glide decodes the image off the main thread and calls the target back on it. The loading
        // dialog opened above stays up until one of the two callbacks hides it.
        Glide.with(this).load(String.format(Locale.US, AppConst.URL_IMAGE_STICKER, folder, index)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                UtilLib.getInstance().hideLoading();
                String path = String.format(Locale.US, AppConst.SAVE_STICKER_PATH, folder, index);
                // Only a file that was actually written is returned, as RESULT_OK with
                // BUNDLE_KEY_STICKER_PATH. If the write fails, the chooser stays open so another
                // sticker can be tried.
                if (ExtraUtils.saveBitmapToPNG(resource, path)) {
                    setResult(RESULT_OK, new Intent().putExtra(AppConst.BUNDLE_KEY_STICKER_PATH, path));
                    finish();
                } else {
                    T.show(R.string.error_save_image);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                UtilLib.getInstance().hideLoading();
                T.show(R.string.error_save_image);
            }
        });
    }
}

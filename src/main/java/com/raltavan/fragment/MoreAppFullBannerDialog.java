/*
 * Shows a promotional banner in a dialog for the first listed app that is not installed on the
 * device. When CacheCounter signals a reload and the network is up, onViewCreated fetches the list
 * from the web service and stores it as JSON in shared preferences. Otherwise it reads that cached
 * JSON, and fetches only when the cache is empty. Both paths drop installed packages in
 * getAppNotInstalled and pass the rest to fillDataToList, which loads the image, sizes the layout
 * from the widths computed in onStart and animates it in. Every close path in the class goes
 * through dismissDialog, which notifies the OnClickDialog listener and then dismisses through
 * handlerDoWork.
 */
package com.raltavan.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.privoza.networklibs.core.ApiService;
import com.privoza.networklibs.core.model.MoreAppFullBanner;
import com.privoza.networklibs.core.network.NetResponse;
import com.privoza.networklibs.core.network.NetworkCallback;
import com.privoza.networklibs.core.network.NetworkError;
import com.privoza.networklibs.core.network.RestClientTimeout;
import com.google.gson.Gson;
import com.raltavan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.CacheCounter;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

public class MoreAppFullBannerDialog extends DialogFragment {
    private static final String TAG = "MoreAppFullBannerDialog";
    private static final String IS_FIRST_SHOW = "IS_FIRST_SHOW";
    private static final String SHARE_PREFS_FULL_BANNER_APP = "FULL_BANNER_APP";
    /**
     * Static, so every instance of the dialog shares it; the shown code only ever sets it to true,
     * after the banner is laid out or on dismiss.
     */
    private static boolean isBack = false;

    private View rootView;

    private RelativeLayout layoutContent;

    private ImageView btnClose;
    private ImageView image;
    private ProgressBar loadingMoreAppFullBanner;
    /**
     * Apps left to advertise after installed packages are removed; null when the server or cache
     * gave no list, and only its first entry is displayed.
     */
    private List<MoreAppFullBanner> listMoreAppFullBanners;
    private String mJsonCached;
    private OnClickDialog mOnClick;

    /**
     * Close button side in pixels, 11% of screen width, set in onStart; it is also subtracted from
     * the content size to size the image.
     */
    private int widthBtnClose = 0;

    /**
     * Window width from onStart, used as the banner width once the bitmap arrives.
     */
    private int widthLayoutContent = 0;

    /**
     * Set when no app is left to show, so dismissDialog dismisses even though the dialog never
     * became visible.
     */
    private boolean isAllInstalled = false;

    /**
     * Returns null on the very first call (it only records the flag), and on later calls unless
     * getRandomIndex(0, 1) yields 0, so callers must check for null before showing.
     */
    public static MoreAppFullBannerDialog newInstance() {
        MoreAppFullBannerDialog mMoreAppFullBannerDialog = null;
        boolean isFirstShow = SharePrefUtils.getBoolean(IS_FIRST_SHOW, false);
        if (!isFirstShow) {
            SharePrefUtils.putBoolean(IS_FIRST_SHOW, true);
        } else {
            int isShow = UtilLib.getInstance().getRandomIndex(0, 1);
            if (isShow == 0) {
                mMoreAppFullBannerDialog = MoreAppFullBannerDialog.newInstance(null);
            }
        }
        return mMoreAppFullBannerDialog;
    }

    /**
     * Same gate as newInstance(), with maxRandom as the upper bound passed to getRandomIndex; the
     * dialog is built only when the draw is 0.
     */
    public static MoreAppFullBannerDialog newInstance(int maxRandom) {
        MoreAppFullBannerDialog mMoreAppFullBannerDialog = null;
        boolean isFirstShow = SharePrefUtils.getBoolean(IS_FIRST_SHOW, false);
        if (!isFirstShow) {
            SharePrefUtils.putBoolean(IS_FIRST_SHOW, true);
        } else {
            int isShow = UtilLib.getInstance().getRandomIndex(0, maxRandom);
            if (isShow == 0) {
                mMoreAppFullBannerDialog = MoreAppFullBannerDialog.newInstance(null);
            }
        }
        return mMoreAppFullBannerDialog;
    }

    public static MoreAppFullBannerDialog newInstance(Bundle args) {
        MoreAppFullBannerDialog fragment = new MoreAppFullBannerDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onViewCreated, when getDialog() already exists; the transparent background
     * leaves only the banner layout drawn.
     */
    protected void setNoTitle() {
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press goes through dismissDialog so the close listener is notified as for any other
        // close.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismissDialog();
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();

        // For a 1080-pixel-wide screen the window is (int)(1080 * .9) = 972 wide and the close
        // button (int)(1080 / 100f * 11) = (int)118.8 = 118.
        DisplayMetrics metrics = ExtraUtils.getDisplayInfo(getActivity());
        int widthScreen = metrics.widthPixels;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = (int) (widthScreen * .9);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.6f;
        // Assigning flags replaces any others; FLAG_DIM_BEHIND with dimAmount 0.6 darkens the
        // activity behind the dialog.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        widthBtnClose = (int) (widthScreen / 100f * 11);
        // btnClose comes from onCreateView, which the fragment lifecycle runs before onStart.
        btnClose.getLayoutParams().width = widthBtnClose;
        btnClose.getLayoutParams().height = widthBtnClose;

        widthLayoutContent = params.width;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_more_app_full_banner, container, false);
        layoutContent = (RelativeLayout) rootView.findViewById(R.id.layoutContent);
        // Content stays hidden until the bitmap arrives and the scale-in animation reveals it.
        layoutContent.setVisibility(View.GONE);
        image = (ImageView) rootView.findViewById(R.id.image);
        loadingMoreAppFullBanner = (ProgressBar) rootView.findViewById(R.id.loadingMoreAppFullBanner);
        btnClose = (ImageView) rootView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scale-out animation plays first, and the dialog closes only when it ends.
                Animation mAnimationOut = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_out);
                layoutContent.startAnimation(mAnimationOut);
                mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dismissDialog();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setNoTitle();

        // With a reload due and a connection, fresh data is fetched; otherwise the cache is used,
        // and it falls back to fetching when empty.
        if (CacheCounter.getInstance().IsReload()) {
            if (UtilLib.getInstance().haveNetworkConnection(getContext())) {
                getListMoreAppFullBanner();
            } else {
                loadDataFromCache();
            }
        } else {
            loadDataFromCache();
        }
    }

    private void loadDataFromCache() {
        mJsonCached = SharePrefUtils.getString(SHARE_PREFS_FULL_BANNER_APP, "");
        // An empty cache with no network leaves nothing to show, so the dialog closes.
        if (TextUtils.isEmpty(mJsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(getContext())) {
                getListMoreAppFullBanner();
            } else {
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        dismissDialog();
                    }
                });
            }
        } else {
            // The cached value is the JSON that cacheData wrote from the last successful response.
            MoreAppFullBanner moreApp = new Gson().fromJson(mJsonCached, MoreAppFullBanner.class);
            // A null list inside the cached object yields null here, which fillDataToList treats
            // as all installed and closes.
            listMoreAppFullBanners = getAppNotInstalled(moreApp.getMoreAppFullBanners());
            fillDataToList();
        }
    }

    public String getLocale() {
        return Locale.getDefault().getLanguage();
    }

    public ApiService getWebService() {
        // Builds a new client on each call.
        return RestClientTimeout.newInstance(3).getService();
    }

    private void fillDataToList() {
        // The image callback and the network answer can arrive after the fragment is detached;
        // then nothing happens here.
        if (getActivity() != null && isAdded()) {
            if (listMoreAppFullBanners != null && listMoreAppFullBanners.size() > 0) {
                // Only the first not-installed app is shown; the rest of the list is ignored.
                final MoreAppFullBanner appFullBanner = listMoreAppFullBanners.get(0);
                L.d(TAG, "ADS URL: " + appFullBanner.getUrlImage());

                ExtraUtils.displayImage(getContext(),
                        image,
                        appFullBanner.getUrlImage(),
                        new IOnResourceReady() {
                            @Override
                            public void OnResourceReady(Bitmap bitmap) {
                                try {
                                    Drawable d = new BitmapDrawable(getResources(), bitmap);
                                    ExtraUtils.setBackgroundDrawable(image, d);
                                    // The bitmap goes in as a background drawable, which stretches
                                    // to the view's bounds, and the image source is cleared.
                                    image.setImageBitmap(null);

                                    // Height keeps the bitmap's aspect ratio at the content width,
                                    // multiplying before dividing in integer math: 972 wide with
                                    // an 800-high, 600-wide bitmap gives 972 * 800 / 600 = 1296.
                                    int pHLayoutContent = widthLayoutContent * bitmap.getHeight() / bitmap.getWidth();

                                    //LayoutContent
                                    layoutContent.getLayoutParams().width = widthLayoutContent;
                                    layoutContent.getLayoutParams().height = pHLayoutContent;

                                    // The image is inset by the close button size in both
                                    // directions: with 118, 972 x 1296 becomes 854 x 1178.
                                    int pwImage = widthLayoutContent - widthBtnClose;
                                    int phImage = pHLayoutContent - widthBtnClose;

                                    image.getLayoutParams().width = pwImage;
                                    image.getLayoutParams().height = phImage;

                                    loadingMoreAppFullBanner.setVisibility(View.GONE);

                                    Animation mAnimationIn = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_in);
                                    layoutContent.startAnimation(mAnimationIn);
                                    layoutContent.setVisibility(View.VISIBLE);
                                } catch (IllegalStateException exception) {

                                }

                                // Set whether or not the layout step above completed.
                                isBack = true;
                            }

                            @Override
                            public void onLoadFailed() {
                                // A failed image load closes the dialog.
                                UtilLib.getInstance().handlerDoWork(new IHandler() {
                                    @Override
                                    public void doWork() {
                                        dismissDialog();
                                    }
                                });
                            }
                        });

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String urlTarget = appFullBanner.getUrlTarget();
                        // An empty target URL opens the market entry for the package; otherwise
                        // the URL opens in a browser.
                        if (TextUtils.isEmpty(urlTarget)) {
                            ExtraUtils.openMarket(getContext(), appFullBanner.getPackageName());
                        } else {
                            ExtraUtils.openBrowser(getContext(), urlTarget);
                        }

                        dismissDialog();
                    }
                });
            } else {
                // Reached on a null or empty list, meaning every advertised package is installed
                // or no data came.
                isAllInstalled = true;
                L.d(TAG, "ALL app was advertised is installed");
                dismissDialog();
            }
        }
    }

    private void getListMoreAppFullBanner() {
        getWebService().getMoreAppFullBanner(getLocale()).enqueue(new NetworkCallback<NetResponse<MoreAppFullBanner>>() {
            @Override
            public void onSuccess(NetResponse<MoreAppFullBanner> response) {
                MoreAppFullBanner appFullBanner = response.getData();
                // A response without data is treated as a failure, which closes the dialog.
                if (appFullBanner == null) {
                    onFailed(new NetworkError("no data"));
                    return;
                }

                Gson mGson = new Gson();
                String json = mGson.toJson(appFullBanner);

                // The cache is refreshed before the attachment check, so a later dialog can use
                // this answer even if this one is gone.
                cacheData(json);
                // A dialog closed before the answer came has no activity to filter or show with.
                if (!isAdded()) return;

                listMoreAppFullBanners = getAppNotInstalled(appFullBanner.getMoreAppFullBanners());
                fillDataToList();
            }

            @Override
            public void onFailed(NetworkError error) {
                L.d(TAG, "LIST ERROR: " + error.getMessage());
                dismissDialog();
            }
        });
    }

    private void cacheData(String json) {
        SharePrefUtils.putString(SHARE_PREFS_FULL_BANNER_APP, json);
    }

    /**
     * Keeps, in order, the entries whose package appInstalledOrNot reports absent; null input
     * returns null, which fillDataToList handles like an empty list.
     */
    private List<MoreAppFullBanner> getAppNotInstalled(List<MoreAppFullBanner> appData) {
        List<MoreAppFullBanner> newData = null;
        if (appData == null) return newData;
        newData = new ArrayList<>();
        for (int i = 0; i < appData.size(); i++) {
            MoreAppFullBanner item = appData.get(i);
            if (!UtilLib.getInstance().appInstalledOrNot(item.getPackageName(), getActivity())) {
                newData.add(item);
                L.d(TAG, "PKG NEW: " + item.getPackageName());
            } else {
                L.d(TAG, "PKG INSTALLED: " + item.getPackageName());
            }
        }
        return newData;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void notifyClose() {
        if (mOnClick != null) mOnClick.onClose();
    }

    private void dismissDialog() {
        // The listener is called here, once for each close, even when the dismiss below is skipped.
        notifyClose();
        L.d(TAG, "dismissDialog()");
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                // A dialog not yet visible is dismissed only when isAllInstalled is set; otherwise
                // the dismiss is skipped.
                if (isVisible() || isAllInstalled)
                    dismiss();
            }
        });

    }

    /**
     * Sets isBack on every dismissal, including direct calls from outside.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        isBack = true;
    }

    /**
     * Reports the shared static flag, not this instance's own state.
     */
    public boolean isBack() {
        return isBack;
    }

    public void setListener(OnClickDialog onClickDialog) {
        mOnClick = onClickDialog;
    }

    /**
     * Callback fired from dismissDialog each time the dialog closes itself.
     */
    public interface OnClickDialog {
        void onClose();
    }
}

/*
 * Shows a full-screen, dimmed dialog that pages through suggested apps the user has not installed.
 * Each page is a child fragment with a banner, a title and a description. On view creation the
 * dialog either fetches the list from the web service or reads the JSON saved in shared
 * preferences, and a successful fetch is written back under that same key before it is filtered.
 * The list is filtered against installed packages and handed to a state pager adapter; a null or
 * empty result hides the pager and indicator instead. The static w and h are set in onCreateView
 * and size every page's banner, so pages are built only after the dialog view exists.
 */
package com.raltavan.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoza.networklibs.core.ApiService;
import com.privoza.networklibs.core.model.MoreAppSuggest;
import com.privoza.networklibs.core.network.NetResponse;
import com.privoza.networklibs.core.network.NetworkCallback;
import com.privoza.networklibs.core.network.NetworkError;
import com.privoza.networklibs.core.network.RestClient;
import com.google.gson.Gson;
import com.raltavan.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.CacheCounter;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

/**
 * Callers register an OnClickDialog through setListener; without one, neither the exit text nor
 * the install text does anything.
 */
public final class MoreAppSuggestDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "MoreAppSuggestDialog";

    public static MoreAppSuggestDialog newInstance() {
        return newInstance(null);
    }

    public static MoreAppSuggestDialog newInstance(Bundle data) {
        MoreAppSuggestDialog fragment = new MoreAppSuggestDialog();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Preference key under which the whole server payload, including apps already installed, is
     * stored as JSON.
     */
    private static final String SHARE_PREFS_SUGGEST_APP = "SUGGEST_APP";
    private String mJsonCached;
    private View rootView;
    private ViewPager mViewPager;
    /**
     * Apps left to show after installed ones are removed; the adapter's getCount and getItem read
     * this field directly.
     */
    private List<MoreAppSuggest> mListMoreApp;
    private ViewPagerAdapter mAdapter;
    /**
     * Fragment whose data the install text acts on; it is set for page 0 when the adapter is
     * attached and then on every page selection.
     */
    MoreFragment moreFragmentSelect;
    private boolean isFling = false;
    private CirclePageIndicator indicator;

    private TextView mTextExit;
    private TextView mTextInstall;

    private OnClickDialog mOnClick;

    /**
     * Banner width and height in pixels, kept static so the static MoreFragment can read them;
     * both are zero until onCreateView runs.
     */
    public static int w = 0, h = 0;

    public void setListener(OnClickDialog onClickDialog) {
        this.mOnClick = onClickDialog;
    }

    public interface OnClickDialog {
        void onExit();

        void onCancel();
    }

    /**
     * Runs from onViewCreated, when getDialog() already returns the dialog. The transparent window
     * background leaves only the inflated layout drawn over the dimmed screen.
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
    public void onStart() {
        super.onStart();
        // The window covers the whole screen and dims what lies behind it by 60%, while
        // onCreateView narrows the visible card separately. A fresh LayoutParams replaces the
        // window's attributes wholesale, so only width, height, dim amount and the dim flag are
        // set here.
        DisplayMetrics metrics = ExtraUtils.getDisplayInfo(getActivity());
        int widthScreen = metrics.widthPixels;
        int heightScreen = metrics.heightPixels;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = widthScreen;
        params.dimAmount = 0.6f;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.height = heightScreen;
        setSizeDialog(params);
    }

    private void setSizeDialog(WindowManager.LayoutParams params) {
        getDialog().getWindow().setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_more_app_suggestion, container, false);
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager_more_app);
        RelativeLayout layoutRoot = (RelativeLayout) rootView.findViewById(R.id.layoutRoot);
        DisplayMetrics metrics = ExtraUtils.getDisplayInfo(getActivity());
        int widthScreen = metrics.widthPixels;
        // The card takes 90% of the screen width, and the banner height follows from it. For a
        // 1080 px screen, w = 1080 / 100 * 90 = 972 and h = 972 * 368 / 640 = 558, because integer
        // division drops the .9. The pager is 80 dp taller than the banner.
        w = (int) ((float) widthScreen / 100 * 90);
        layoutRoot.getLayoutParams().width = w;
        mViewPager.getLayoutParams().width = w;
        // Banner image keeps a 640x368 aspect ratio
        h = w * 368 / 640;
        mViewPager.getLayoutParams().height = h + (int) ExtraUtils.convertDpToPixel(80, getContext());

        ImageView btnClose = (ImageView) rootView.findViewById(R.id.btnClose);
        // Closing dismisses the dialog directly and calls no listener method.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnClose, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                dismiss();
            }
        });

        indicator = (CirclePageIndicator) rootView.findViewById(R.id.circle_indicator);

        mTextExit = (TextView) rootView.findViewById(R.id.text_view_exit);
        mTextInstall = (TextView) rootView.findViewById(R.id.text_view_install);
        mTextExit.setOnClickListener(this);
        mTextInstall.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNoTitle();
        // A fetch happens only when CacheCounter reports a reload and the device is online;
        // otherwise the cached JSON is used. loadDataFromCache in turn fetches when nothing is
        // cached and the device is online.
        if (CacheCounter.getInstance().IsReload()) {
            if (UtilLib.getInstance().haveNetworkConnection(getContext()))
                getListMoreApp();
            else
                loadDataFromCache();
        } else {
            loadDataFromCache();
        }
    }

    private void loadDataFromCache() {
        mJsonCached = SharePrefUtils.getString(SHARE_PREFS_SUGGEST_APP, "");
        // With nothing cached and no connection there is nothing to show, so the pager and
        // indicator are hidden.
        if (TextUtils.isEmpty(mJsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(getContext()))
                getListMoreApp();
            else {
                hideMainLayout();
            }
        } else {
            // The cached string is the whole MoreAppSuggest wrapper serialized in getListMoreApp,
            // so it parses back into the same type.
            MoreAppSuggest moreApp = new Gson().fromJson(mJsonCached, MoreAppSuggest.class);
            mListMoreApp = getAppNotInstalled(moreApp.getListMoreApp());
            fillDataToList();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Exit only notifies the listener; this class leaves dismissing the dialog to the
        // listener.
        if (id == R.id.text_view_exit) {
            if (mOnClick != null) mOnClick.onExit();
        } else if (id == R.id.text_view_install) {
            // Install opens the selected app's target URL in a browser, or its market page by
            // package name when the URL is empty. It acts only when a listener is set and a page
            // has been selected.
            if (mOnClick != null && moreFragmentSelect != null) {
                String urlTarget = moreFragmentSelect.getData().getUrlTarget();
                if (TextUtils.isEmpty(urlTarget))
                    ExtraUtils.openMarket(getContext(), moreFragmentSelect.getData().getPackageName());
                else
                    ExtraUtils.openBrowser(getContext(), urlTarget);
            }
        }
    }

    /**
     * The device language code, such as "en", is sent with the request and chooses the language of
     * the suggestion list.
     */
    public String getLocale() {
        return Locale.getDefault().getLanguage();
    }


    public ApiService getWebService() {
        return RestClient.getInstance().getService();
    }

    private void hideMainLayout() {
        mViewPager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
    }

    private void fillDataToList() {
        if (mListMoreApp != null && mListMoreApp.size() > 0) {
            setListAdapter();
        } else {
            hideMainLayout();
        }
    }

    private void getListMoreApp() {
        getWebService().getMoreAppSuggest(getLocale()).enqueue(new NetworkCallback<NetResponse<MoreAppSuggest>>() {
            @Override
            public void onSuccess(NetResponse<MoreAppSuggest> response) {
                MoreAppSuggest moreApp = response.getData();
                // A missing payload is routed through onFailed, so it ends the same way as a
                // network error, with the pager hidden.
                if (moreApp == null) {
                    onFailed(new NetworkError("no data"));
                    return;
                }
                Gson gson = new Gson();
                String json = gson.toJson(moreApp);
                // The payload is cached before the isAdded check, so even an answer that arrives
                // after the dialog closed refreshes the cache for the next opening.
                cacheData(json);
                // A dialog closed before the answer came has no activity to filter or show with.
                if (!isAdded()) return;
                mListMoreApp = getAppNotInstalled(moreApp.getListMoreApp());
                fillDataToList();
            }

            @Override
            public void onFailed(NetworkError error) {
                L.d(TAG, "LIST ERROR: " + error.getMessage());
                hideMainLayout();
            }
        });
    }


    private void cacheData(String json) {
        SharePrefUtils.putString(SHARE_PREFS_SUGGEST_APP, json);
    }

    private List<MoreAppSuggest> getAppNotInstalled(List<MoreAppSuggest> appData) {
        // A null input returns null, which fillDataToList treats as empty. Otherwise the order is
        // kept: [A, B, C] with B installed gives [A, C].
        List<MoreAppSuggest> newData = appData == null ? null : new ArrayList<MoreAppSuggest>();
        if (appData != null) {
            int appDataSize = appData.size();
            for (int i = 0; i < appDataSize; i++) {
                MoreAppSuggest item = appData.get(i);
                if (!UtilLib.getInstance().appInstalledOrNot(item.getPackageName(), getActivity())) {
                    newData.add(item);
                } else {
                    L.d(TAG, "PKG INSTALLED: " + item.getPackageName());
                }
            }
        }
        return newData;
    }

    private void setListAdapter() {
        // The child fragment manager ties the page fragments to this dialog rather than to the
        // activity.
        mAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // getItem builds a new MoreFragment for the position instead of returning the one
                // on screen; the install text only reads its data, which is the same.
                moreFragmentSelect = (MoreFragment) mAdapter.getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setCurrentItem(0);
        // Setting the current item to 0 on a freshly attached adapter does not reliably fire
        // onPageSelected, so the first selection is set by hand.
        moreFragmentSelect = (MoreFragment) mAdapter.getItem(0);
        indicator.setViewPager(mViewPager);
    }

    /**
     * page tracks the automatic scroll position on its own, separate from the pager; user swipes
     * do not update it.
     */
    private Timer timer;
    private int page = 0;

    /**
     * The first run starts immediately, then repeats every seconds * 1000 ms on the timer thread.
     */
    public void pageSwitcher(int seconds) {
        timer = new Timer(); // At this line a new Thread will be created
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
    }

    private static final int AUTO_DELAY = 2;

    class RemindTask extends TimerTask {
        @Override
        public void run() {
            // This runs on the timer thread. isAdded keeps getActivity from being called once the
            // dialog is detached, and the page change is posted to the UI thread because views may
            // only be changed there.
            if (isAdded()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFling) {
                            // Page values trace as follows for three pages: 1, 2, 3, then back to
                            // 0.
                            if (page >= mAdapter.getCount()) {
                                page = 0;
                            } else {
                                page++;
                            }
                            mViewPager.setCurrentItem(page, true);
                        }
                    }
                });
            }
        }
    }

    /**
     * The page's data comes from init rather than from fragment arguments, and onViewCreated binds
     * nothing when that data is null.
     */
    public static class MoreFragment extends Fragment implements View.OnClickListener {

        private MoreAppSuggest mData;
        private ImageView mImageIntro;
        private TextView mTextAppTitle;
        private TextView mTextDescription;
        private ViewPager mViewPager;

        public static MoreFragment newInstance() {
            return new MoreFragment();
        }

        public MoreFragment init(MoreAppSuggest data) {
            this.mData = data;
            return this;
        }

        public MoreFragment attachView(ViewPager viewPager, boolean isFling) {
            this.mViewPager = viewPager;
            return this;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        private View root;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            root = inflater.inflate(R.layout.item_more_app_suggestion, container, false);
            mTextAppTitle = (TextView) root.findViewById(R.id.text_app_title_name);
            mTextDescription = (TextView) root.findViewById(R.id.text_app_description);
            mImageIntro = (ImageView) root.findViewById(R.id.image_app_ads);
            // These are the static sizes computed by the dialog, so every banner matches the width
            // of the pager.
            mImageIntro.getLayoutParams().width = w;
            mImageIntro.getLayoutParams().height = h;
            return root;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (mData != null) {
                // The image loads asynchronously and its ready callback sets the bitmap; a failed
                // load leaves the view unchanged.
                ExtraUtils.displayImage(getContext(), mImageIntro, mData.getUrlImage(), new IOnResourceReady() {
                    @Override
                    public void OnResourceReady(Bitmap bitmap) {
                        mImageIntro.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });
                mTextAppTitle.setText(mData.getName());
                mTextDescription.setText(mData.getAppDescription());
                // The click listener is attached only when data is present, so onClick can read
                // mData without checking it for null.
                root.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // This makes the same browser-or-market choice as the dialog's install text, but it
            // needs no listener.
            String urlTarget = mData.getUrlTarget();
            if (TextUtils.isEmpty(urlTarget))
                ExtraUtils.openMarket(getContext(), mData.getPackageName());
            else
                ExtraUtils.openBrowser(getContext(), urlTarget);
        }

        public MoreAppSuggest getData() {
            return mData;
        }

        public void setData(MoreAppSuggest mData) {
            this.mData = mData;
        }
    }

    /**
     * The adapter is an inner class so that it can read the dialog's mListMoreApp, mViewPager and
     * isFling.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this whenever a page needs a fragment, and each call
            // returns a fresh one built from the list entry at that position.
            MoreAppSuggest item = mListMoreApp.get(position);
            return MoreFragment.newInstance().init(item).attachView(mViewPager, isFling);
        }

        @Override
        public int getCount() {
            return mListMoreApp.size();
        }
    }
}

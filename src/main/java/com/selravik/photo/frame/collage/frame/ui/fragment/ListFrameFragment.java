/*
 * Shows the frames of one category in a grid, plus a native ad. The category is not passed in:
 * each time the fragment becomes visible, it asks the activity listener for the current data and
 * refills the grid if that data is a PhotoFrames whose folder differs from the last one shown. The
 * adapter is created on the first fill and reused afterwards. Ads follow the same
 * Facebook-then-AdMob order as the category screen, and a tap on a frame goes to the listener with
 * a one-based position.
 */
package com.selravik.photo.frame.collage.frame.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.activity.ManagerAds;
import com.selravik.photo.frame.collage.frame.ui.adapter.ListPhotoFramesAdapter;
import com.selravik.photo.frame.collage.frame.ui.interfaces.ICommunicateActivity;
import com.selravik.photo.frame.collage.frame.ui.interfaces.Redirect;
import com.selravik.photo.frame.collage.frame.ui.model.PhotoFrames;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdSize;

import dg.admob.CustomNativeExpressAdView;

import mylibsutil.util.L;

public class ListFrameFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "ListFrameFragment";

    @Bind(R.id.grid_photo_Frames)
    GridView mGridFrames;
    @Bind(R.id.layout_ads_photo_frames)
    LinearLayout mLayoutAdmob;

    /**
     * Folder name of the category now in the grid; empty means nothing has been shown yet.
     */
    private String mCurrentCategory = "";

    private ICommunicateActivity mListener;
    private ListPhotoFramesAdapter mAdapter;

    public static ListFrameFragment newInstance(ICommunicateActivity listener) {
        ListFrameFragment f = new ListFrameFragment();
        f.mListener = listener;
        return f;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.d(TAG, "FRAGMENT VISIBLE: " + isVisibleToUser);
        if (isVisibleToUser) {
            // Anything other than a PhotoFrames, including null, leaves the grid as it is.
            Object data = mListener.getDataFromActivity();
            if (data != null && data instanceof PhotoFrames) {
                PhotoFrames photoFrame = (PhotoFrames) data;
                String newFolder = photoFrame.getNameFolder();
                // Example: with "a" shown, getting "a" again does nothing and "b" refills the
                // grid; with nothing shown yet, any folder fills it.
                if (!TextUtils.isEmpty(mCurrentCategory)) {
                    if (!mCurrentCategory.equals(newFolder)) {
                        mCurrentCategory = newFolder;
                        fillGridViewStatus(photoFrame);
                    }
                } else {
                    mCurrentCategory = newFolder;
                    fillGridViewStatus(photoFrame);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_list_frames, container, false);
        ButterKnife.bind(this, mRootView);
        mGridFrames.setOnItemClickListener(this);
        mGridFrames.setNumColumns(AppConst.COLUMNS_GRID_FRAME);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ads load as soon as the view exists, whether or not a category has been shown.
        addAdsNative();
    }

    private void addAdsNative() {
        boolean isAdMob = ManagerAds.getInstance(getActivity()).isAdmob();
        boolean isFacebook = ManagerAds.getInstance(getActivity()).isFacebook();

        // Facebook is chosen when both flags are set; with neither set, no ad is loaded.
        if (isFacebook) {
            final NativeAd nativeAd = new NativeAd(getActivity(), "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // On a Facebook failure, AdMob is tried in the same container.
                    addNativeAdMob();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The rendered view uses the fixed-height 100 layout and is appended to
                    // mLayoutAdmob.
                    View adView = NativeAdView.render(getActivity(), nativeAd, NativeAdView.Type.HEIGHT_100);
                    mLayoutAdmob.addView(adView);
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
        // A width of -1 (MATCH_PARENT) is AdSize's full-width value, and the height is 100 dp.
        CustomNativeExpressAdView customNativeExpressAdView = new CustomNativeExpressAdView(getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdSize(FrameLayout.LayoutParams.MATCH_PARENT, 100), mLayoutAdmob);
        customNativeExpressAdView.loadAds();
    }

    private void fillGridViewStatus(PhotoFrames data) {
        if (data == null) return;
        // The first call creates the adapter and attaches it; later calls reuse it, scroll back to
        // the top and notify the grid so it redraws with the new category.
        if (mAdapter == null) {
            mAdapter = new ListPhotoFramesAdapter(getActivity());
            mAdapter.setData(data);
            mGridFrames.setAdapter(mAdapter);
        } else {
            mGridFrames.smoothScrollToPosition(0);
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        ListPhotoFramesAdapter adapter = (ListPhotoFramesAdapter) adapterView.getAdapter();
        if (mListener != null) {
            // Adds one to the position, so the first cell at index 0 is reported as 1, unlike the
            // category list, which sends the raw index.
            mListener.onPassDataToActivity(Redirect.PHOTO_FRAME_ITEM_CLICK, adapter.getItem(position), position + 1);
        }
    }
}

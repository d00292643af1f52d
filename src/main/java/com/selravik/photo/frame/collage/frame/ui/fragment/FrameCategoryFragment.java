/*
 * Shows the list of frame categories passed in at creation, or an ad area when that list is null
 * or empty. newInstance stores the list and the activity listener, onCreateView binds the views,
 * and onViewCreated chooses between the list and the ad. The native ad comes from Facebook when
 * the ad manager enables it, and falls back to AdMob on a Facebook error. A tap on a category is
 * passed up to the listener with the FRAME_CATEGORY_CLICK code.
 */
package com.selravik.photo.frame.collage.frame.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.activity.ManagerAds;
import com.selravik.photo.frame.collage.frame.ui.adapter.FrameCategoryAdapter;
import com.selravik.photo.frame.collage.frame.ui.interfaces.ICommunicateActivity;
import com.selravik.photo.frame.collage.frame.ui.interfaces.Redirect;
import com.selravik.photo.frame.collage.frame.ui.model.PhotoFrames;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdSize;

import dg.admob.CustomNativeExpressAdView;
import dg.facebook.FacebookAds;

import java.util.List;

public class FrameCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @Bind(R.id.list_frame_category)
    ListView mListCate;
    @Bind(R.id.layout_ads_category_empty)
    LinearLayout layoutAds;

    /**
     * Set only by newInstance; a null list is handled the same as an empty one.
     */
    private List<PhotoFrames> arrData;
    private ICommunicateActivity mListener;

    public static FrameCategoryFragment newInstance(List<PhotoFrames> arr, ICommunicateActivity listener) {
        FrameCategoryFragment frag = new FrameCategoryFragment();
        frag.arrData = arr;
        frag.mListener = listener;
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_frame_category, container, false);
        // Must run before the click listener is set, since mListCate is null until it is bound.
        ButterKnife.bind(this, mRootView);
        mListCate.setOnItemClickListener(this);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Example: a list of 3 categories hides the ad area and fills the list, while a null list
        // or one of size 0 hides the list and loads an ad instead.
        if (arrData != null && arrData.size() > 0) {
            layoutAds.setVisibility(View.GONE);
            fillListCategory();
        } else {
            mListCate.setVisibility(View.GONE);
            layoutAds.setVisibility(View.VISIBLE);
            addAdsNative();
        }
    }

    private void addAdsNative() {
        boolean isAdMob = ManagerAds.getInstance(getActivity()).isAdmob();
        boolean isFacebook = ManagerAds.getInstance(getActivity()).isFacebook();
        // Facebook is checked first, so with both flags set only Facebook is tried; with neither
        // set, no ad is requested.
        if (isFacebook) {
            FacebookAds.getInstance().setMyNativeAdAdListener(new FacebookAds.MyNativeAdAdListener() {
                @Override
                public void onAdLoaded() {
                    View adView =  FacebookAds.getInstance().getRenderNativeAd(getActivity(), NativeAdView.Type.HEIGHT_100);
                    layoutAds.addView(adView);
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onError() {
                    // A failed Facebook load falls back to AdMob in the same container.
                    addNativeAdMob();
                }
            });
            FacebookAds.getInstance().initNativeAd(getActivity(), "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        } else if (isAdMob) {
            addNativeAdMob();
        }
    }

    private void addNativeAdMob() {
        // MATCH_PARENT is -1, which AdSize takes as full width, and the height is 100 dp;
        // layoutAds is passed as the container.
        CustomNativeExpressAdView customNativeExpressAdView = new CustomNativeExpressAdView(getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdSize(FrameLayout.LayoutParams.MATCH_PARENT, 100), layoutAds);
        customNativeExpressAdView.loadAds();
    }

    private void fillListCategory() {
        FrameCategoryAdapter adapter = new FrameCategoryAdapter(getActivity(), arrData);
        mListCate.setAdapter(adapter);
        mListCate.setVisibility(View.VISIBLE);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        FrameCategoryAdapter adapter = (FrameCategoryAdapter) adapterView.getAdapter();
        PhotoFrames item = adapter.getItem(position);
        // Forwards the zero-based position; a null item or a missing listener drops the tap.
        if (item != null && mListener != null) {
            mListener.onPassDataToActivity(Redirect.FRAME_CATEGORY_CLICK, item, position);
        }
    }
}

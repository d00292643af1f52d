/*
 * Lists photo-frame categories, each with a cover image and a name, and recycles rows through a
 * ViewHolder built once per inflated view. When there are more than two categories, the row at
 * index 1 also hosts a native ad. Facebook is tried first when ManagerAds selects it and falls
 * back to AdMob on error; otherwise AdMob is used directly. A single ad view is kept in adView and
 * moved between rows as they rebind, instead of being loaded again.
 */
package com.selravik.photo.frame.collage.frame.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.AppUtils;
import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.activity.ManagerAds;
import com.selravik.photo.frame.collage.frame.ui.model.PhotoFrames;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdSize;

import dg.admob.AdmobAds;
import dg.facebook.FacebookAds;

import java.util.List;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

public class FrameCategoryAdapter extends BaseAdapter {
    private static final String TAG = "FrameCategoryAdapter";

    private Context mContext;
    private List<PhotoFrames> arrData;
    /**
     * This is captured once in the constructor and only decides whether ads appear, while getCount
     * reads the live list size.
     */
    private int sizeData = 0;
    /**
     * Holds the one shared ad view. It stays null until the Facebook ad loads or the AdMob view is
     * created, and every later bind of index 1 reuses it.
     */
    private View adView;

    /**
     * setup adapter
     * @param context is current context
     * @param data is list of photoframe's data
     */
    public FrameCategoryAdapter(Context context, List<PhotoFrames> data) {
        mContext = context;
        arrData = data;
        sizeData = arrData.size();
    }

    @Override
    public int getCount() {
        return arrData.size();
    }

    @Override
    public PhotoFrames getItem(int position) {
        return arrData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_frame_category, viewGroup, false);
            ViewHolder holder = new ViewHolder();
            holder.imageCover = (ImageView) view.findViewById(R.id.image_frame_cover);
            // Cover height scales FRAME_COVER_HEIGHT px of a SCREEN_ORIGIN_HEIGHT px tall screen,
            // e.g. 1920 px tall gives 474 px; the title bar gets a third, 158 px.
            int pHCover = (AppConst.FRAME_COVER_HEIGHT * ExtraUtils.getDisplayInfo((Activity) mContext).heightPixels) / AppConst.SCREEN_ORIGIN_HEIGHT;
            holder.imageCover.getLayoutParams().height = pHCover;
            holder.tvCateName = (TextView) view.findViewById(R.id.text_category_name);
            holder.layoutAds = (LinearLayout) view.findViewById(R.id.layout_ads_category);
            int pHLayoutTitle = pHCover / 3;
            holder.layoutTitle = (LinearLayout) view.findViewById(R.id.layout_title);
            holder.layoutTitle.getLayoutParams().height = pHLayoutTitle;
            view.setTag(holder);
        }

        PhotoFrames item = arrData.get(position);
        // Both new and recycled rows take their holder from the tag, so each call rebinds the
        // cover, the name and the ad state.
        ViewHolder holder = (ViewHolder) view.getTag();

        // Display img
        String url = item.getUrlCover();
        L.e("url URL_TO_CATEGORY_COVER = " + url);
        displayFrame(url, holder.imageCover);

        // Display name
        if (AppUtils.getCurrentLocale().toUpperCase().equals("EN")) {
            // The locale code is upper-cased before comparing, so en or EN selects getNameEn, and
            // every other locale falls to getNameVi in the else branch.
            holder.tvCateName.setText(item.getNameEn());
        } else {
            holder.tvCateName.setText(item.getNameVi());
        }

        //init ads
        if(sizeData > 2) {
            // Ads require more than two categories, and even then only the row at index 1 carries
            // one.
            if(position ==1) {
                if (UtilLib.getInstance().haveNetworkConnection(mContext)) {
                    if (ManagerAds.getInstance((Activity) mContext).isFacebook()) {
                        // Loading is asynchronous. The listener adds the rendered ad to this
                        // holder's container when it arrives, and on error it passes the same
                        // holder to addNativeAdMob.
                        if (adView == null) {
                            FacebookAds.getInstance().setMyNativeAdAdListener(new FacebookAds.MyNativeAdAdListener() {
                                @Override
                                public void onAdLoaded() {
                                    adView = FacebookAds.getInstance().getRenderNativeAd((Activity) mContext, NativeAdView.Type.HEIGHT_120);
                                    holder.layoutAds.addView(adView);
                                }

                                @Override
                                public void onError() {
                                    addNativeAdMob(holder);
                                }

                                @Override
                                public void onAdClicked() {

                                }
                            });
                            FacebookAds.getInstance().initNativeAd((Activity) mContext, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
                        } else {
                            // A view can have only one parent, so the existing ad is detached from
                            // the row it sat in before it is added here.
                            L.d(TAG, "ADVIEW != null");
                            ((ViewGroup) adView.getParent()).removeView(adView);
                            holder.layoutAds.addView(adView);
                        }

                    } else {
                        addNativeAdMob(holder);
                    }
                    // The container becomes visible at once, even while the ad is still loading.
                    holder.layoutAds.setVisibility(View.VISIBLE);
                }
            }else {
                // Hiding the container here matters because a recycled view that once showed the
                // ad at index 1 may be reused for another position.
                holder.layoutAds.setVisibility(View.GONE);
            }
        }else {
            holder.layoutAds.setVisibility(View.GONE);
        }
        return view;
    }

    private static class ViewHolder{
        private ImageView imageCover;
        private TextView tvCateName;
        private LinearLayout layoutAds,layoutTitle;
    }

    private void addNativeAdMob(final FrameCategoryAdapter.ViewHolder holder) {
        if (adView == null) {
            // getDimension returns pixels, but the size is passed to AdSize, so it goes through
            // convertPixelsToDp first.
            int heightDp = (int) mContext.getResources().getDimension(R.dimen.height_layout_ads_native_activity_photo_frame);
            heightDp = (int) ExtraUtils.convertPixelsToDp(heightDp,mContext);
            adView = AdmobAds.getInstance().getNativeExpressAdView((Activity) mContext, "YOUR_ADMOB_NATIVE_AD_UNIT_ID",new AdSize(ViewGroup.LayoutParams.MATCH_PARENT, heightDp));
            holder.layoutAds.addView(adView);
            L.d(TAG, "ADVIEW IS NEW heightDp = " + heightDp);
        } else {
            // Reuses the single ad view, whichever network created it, by detaching it and adding
            // it to this row.
            L.d(TAG, "ADVIEW != null");
            ((ViewGroup) adView.getParent()).removeView(adView);
            holder.layoutAds.addView(adView);
        }

    }

    private void displayFrame(String url, ImageView target) {
        ExtraUtils.displayImage(mContext, target, url);
    }

}

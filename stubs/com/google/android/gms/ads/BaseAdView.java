/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt
 * here: every load reports "no fill" through onAdFailedToLoad, nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An ad view that never fills: it stays empty. */
class BaseAdView extends FrameLayout {

    private AdListener mListener;

    BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * Unlike the SDK, this never throws when the size or unit id is unset.
     */
    public void loadAd(AdRequest request) {
        NoFill.report(mListener);
    }

    public void destroy() {
        mListener = null;
    }
}

/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt
 * here: every load reports "no fill" through onAdFailedToLoad, nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener mListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * Unlike the SDK, this never throws when the unit id is unset.
     */
    public void loadAd(AdRequest request) {
        NoFill.report(mListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

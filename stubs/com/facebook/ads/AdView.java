/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an ad service that is not
 * rebuilt here: every load reports "no fill" through the listener, nothing is shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** A banner view that never fills: it stays empty. */
public class AdView extends RelativeLayout implements Ad {

    private AdListener mListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    @Override
    public void loadAd() {
        NoFill.report(this, mListener);
    }

    @Override
    public void destroy() {
        mListener = null;
    }
}

/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an ad service that is not
 * rebuilt here: every load reports "no fill" through the listener, nothing is shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The native ad templates: an empty view, since no ad ever loads. */
public class NativeAdView {

    public enum Type {
        HEIGHT_100,
        HEIGHT_120,
        HEIGHT_300
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new View(context);
    }
}

/*
 * Keeps everything needed to build an ad, so each loadAds call makes a new view from the stored
 * activity, unit id and size. The view is added to the container before it loads, so it is in
 * place even if the load fails. Each AdListener callback forwards to MyNativeAdListener after a
 * null check. The field is read when the callback runs, so a listener set after loadAds still
 * hears later events.
 */
package dg.admob;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

/** A native express ad placed in a container, its steps reported to MyNativeAdListener. */
public class CustomNativeExpressAdView {

    private final Activity activity;
    private final String adUnitId;
    private final AdSize adSize;
    private final LinearLayout container;
    /**
     * Optional; while it is null, events are dropped.
     */
    private MyNativeAdListener myNativeAdListener;

    public interface MyNativeAdListener {
        void onAdLoaded();

        void onAdFailedToLoad();

        void onAdOpened();

        void onAdLeftApplication();

        void onAdClosed();
    }

    public CustomNativeExpressAdView(Activity activity, String adUnitId, AdSize adSize, LinearLayout container) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.adSize = adSize;
        this.container = container;
    }

    public void setMyNativeAdListener(MyNativeAdListener myNativeAdListener) {
        this.myNativeAdListener = myNativeAdListener;
    }

    /** Builds the ad view, adds it to the container and loads it. */
    public void loadAds() {
        // Each call adds another view, and earlier views stay in the container.
        NativeExpressAdView view = new NativeExpressAdView(activity);
        view.setAdSize(adSize);
        view.setAdUnitId(adUnitId);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (myNativeAdListener != null) {
                    myNativeAdListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The error code is dropped; the listener learns only that loading failed.
                if (myNativeAdListener != null) {
                    myNativeAdListener.onAdFailedToLoad();
                }
            }

            @Override
            public void onAdOpened() {
                if (myNativeAdListener != null) {
                    myNativeAdListener.onAdOpened();
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (myNativeAdListener != null) {
                    myNativeAdListener.onAdLeftApplication();
                }
            }

            @Override
            public void onAdClosed() {
                if (myNativeAdListener != null) {
                    myNativeAdListener.onAdClosed();
                }
            }
        });
        container.addView(view);
        view.loadAd(new AdRequest.Builder().build());
    }
}

/*
 * Holds one shared interstitial and one banner, reached through a singleton made on first use.
 * iniInterstitialAd must run before showInterstitialAd, which returns at once until the ad has
 * loaded and only then attaches the listener, so events before that call are not reported. Each
 * banner request first destroys the previous banner; the new one joins the layout only once it
 * loads, and isShow reflects that. Native express views are built and started here but placed by
 * the caller.
 */
package dg.admob;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

/** AdMob interstitial, banner and native express ads of the app. */
public class AdmobAds {

    /**
     * Created on the first getInstance call; synchronized so that two threads cannot make two
     * instances.
     */
    private static AdmobAds instance;

    /**
     * Null until iniInterstitialAd runs.
     */
    public InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * False from each new banner request until that banner's onAdLoaded fires.
     */
    private boolean isShow;

    public interface MyInterstitialAdListener {
        void onAdLoaded();

        void onAdFailedToLoad();

        void onAdLeftApplication();

        void onAdOpened();

        void onAdClosed();
    }

    public static synchronized AdmobAds getInstance() {
        if (instance == null) {
            instance = new AdmobAds();
        }
        return instance;
    }

    /** Creates the interstitial and starts loading it. */
    public void iniInterstitialAd(Activity activity, String adUnitId) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        // Each call replaces the earlier interstitial with a fresh one and starts loading it.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the interstitial when it has loaded, reporting its steps to the listener. */
    public void showInterstitialAd(final MyInterstitialAdListener listener) {
        // An ad that is still loading or was never requested is skipped, and no listener call is
        // made.
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            return;
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailedToLoad();
            }

            @Override
            public void onAdLeftApplication() {
                listener.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                listener.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
        interstitialAd.show();
    }

    /** Loads a banner and adds it to the layout once it has loaded; isShow() tells whether it has. */
    public void addAdView_For_LayoutView(Activity activity, final LinearLayout layout, String adUnitId, boolean isFullWidth) {
        // Destroys the banner from an earlier call first.
        onDestroyAdView();
        isShow = false;
        final AdView banner = new AdView(activity);
        // FULL_WIDTH spans the screen width; otherwise the size is a fixed 320 by 50.
        banner.setAdSize(isFullWidth ? new AdSize(AdSize.FULL_WIDTH, 50) : new AdSize(320, 50));
        banner.setAdUnitId(adUnitId);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isShow = true;
                // A later onAdLoaded for the same banner, such as a refresh, would otherwise add
                // it a second time, and addView throws for a view that already has a parent.
                if (banner.getParent() == null) {
                    layout.addView(banner);
                }
            }
        });
        adView = banner;
        banner.loadAd(new AdRequest.Builder().build());
    }

    public boolean isShow() {
        return isShow;
    }

    public void onDestroyAdView() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /** A native express ad view that is loading; the caller places it. */
    public View getNativeExpressAdView(Activity activity, String adUnitId, AdSize adSize) {
        // No listener is set, so the caller learns nothing of whether the load succeeded.
        NativeExpressAdView view = new NativeExpressAdView(activity);
        view.setAdSize(adSize);
        view.setAdUnitId(adUnitId);
        view.loadAd(new AdRequest.Builder().build());
        return view;
    }
}

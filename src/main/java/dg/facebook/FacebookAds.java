/*
 * Wraps the Facebook Audience Network SDK so an app can show interstitial, 50-dp banner and native
 * ads through one shared instance from getInstance. Each format keeps its current SDK ad object in
 * a public field and has one optional app-level listener slot. The SDK listeners installed here
 * pass each load, error and click event on to that slot when it is set, and log it. An
 * interstitial must be created with initInterstitialAd before any show method uses it. Banner and
 * native helpers create, attach and load in one call, and onDestroy releases the ad objects held
 * in the fields.
 */
package dg.facebook;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

public class FacebookAds {

    /**
     * Created lazily on the first getInstance call and then reused, so every caller shares the
     * same ad fields and listener slots.
     */
    public static FacebookAds facebookAds;

    public static FacebookAds getInstance(){
        if(facebookAds == null){
            facebookAds = new FacebookAds();
        }
        return facebookAds;
    }

    /**
     * App-facing mirror of the SDK interstitial callbacks. onLoggingImpression has no counterpart,
     * so impressions are not forwarded.
     */
    public interface MyInterstitialAdListener {
        void onAdClicked();
        void onInterstitialDisplayed();
        void onInterstitialDismissed();
        void onError();
        void onAdLoaded();
    }

    public interface MyAdViewAdListener {
        void  onAdClicked();
        void onError();
        void onAdLoaded();
    }

    public interface MyNativeAdAdListener {
        void  onAdClicked();
        void onError();
        void onAdLoaded();
    }


    /**
     * There is a single slot, so setting a listener replaces the previous one;
     * showInterstitialAd_And_Finish_Activity overwrites it with its own.
     */
    public MyInterstitialAdListener mMyInterstitialAdListener;
    public InterstitialAd interstitialAd;
    /**
     * Each call builds a new InterstitialAd in place of the field's old one and starts loading at
     * once. A show only succeeds after onAdLoaded has fired.
     */
    public void initInterstitialAd(Activity mActivity, String keyFacebook){
        interstitialAd = new InterstitialAd(mActivity, keyFacebook);

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if(mMyInterstitialAdListener != null){
                    mMyInterstitialAdListener.onInterstitialDisplayed();
                }
                L.e("FacebookAds","initInterstitialAd onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The app listener hears the dismissal before the reload below starts, so a
                // listener that finishes the activity still runs first.
                if(mMyInterstitialAdListener != null){
                    mMyInterstitialAdListener.onInterstitialDismissed();
                }

                L.e("FacebookAds","initInterstitialAd onInterstitialDismissed");
                // preload the next interstitial
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if(mMyInterstitialAdListener != null){
                    mMyInterstitialAdListener.onError();
                }
                // An error is only forwarded and logged, with no retry, so the ad stays unloaded
                // until initInterstitialAd is called again.
                L.e("FacebookAds","initInterstitialAd onError = "+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if(mMyInterstitialAdListener != null){
                    mMyInterstitialAdListener.onAdLoaded();
                }
                L.e("FacebookAds","initInterstitialAd onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                if(mMyInterstitialAdListener != null){
                    mMyInterstitialAdListener.onAdClicked();
                }
                L.e("FacebookAds","initInterstitialAd onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Posts the show through UtilLib's handler. It does nothing, silently, when no interstitial
     * exists yet or it has not finished loading.
     */
    public void showInterstitialAd(){
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                if(interstitialAd != null && interstitialAd.isAdLoaded()){
                    interstitialAd.show();
                }
            }
        });
    }
    /**
     * Calls showInterstitialAd only when UtilLib's random index comes back as 0; any other index
     * skips the show.
     */
    public void showInterstitialAdRandom(int max){
        int it = UtilLib.getInstance().getRandomIndex(0,max);
        if(it == 0){ showInterstitialAd(); }
    }
    /**
     * The loaded check runs when the delayed task fires, not when it is scheduled. An ad that
     * finishes loading during the delay is therefore still shown.
     */
    public void showInterstitialAdDelay(int timeDelay){
        UtilLib.getInstance().handlerDelay(new IHandler() {
            @Override
            public void doWork() {
                showInterstitialAd();
            }
        },timeDelay);
    }


    /**
     * Requires initInterstitialAd to have run first, since interstitialAd is read directly. An
     * unloaded ad finishes the activity at once. Otherwise the activity finishes after the ad is
     * dismissed or errors, and that listener stays installed for later interstitial events.
     */
    public void showInterstitialAd_And_Finish_Activity(Activity mActivity){
        if(!interstitialAd.isAdLoaded()){
            mActivity.finish();
        }else{
            setMyInterstitialAdListener(new MyInterstitialAdListener() {
                @Override
                public void onAdClicked() {

                }

                @Override
                public void onInterstitialDisplayed() {

                }

                @Override
                public void onInterstitialDismissed() {
                    mActivity.finish();
                }
                @Override
                public void onError() {
                    mActivity.finish();
                }

                @Override
                public void onAdLoaded() {

                }


            });
            // showInterstitialAd checks isAdLoaded again on the handler before calling show.
            showInterstitialAd();
        }
    }

    /**
     * Holds only the most recently built banner; each addAdView_For_LayoutView call replaces it,
     * and onDestroyAdView acts on this one.
     */
    public AdView adView;
    public MyAdViewAdListener mMyAdViewAdListener;
    /**
     * Builds a BANNER_HEIGHT_50 view wired to the forwarding listener but does not load it. The
     * public helpers attach the view first and then call loadAd.
     */
    private void initAdView(Activity mActivity, String keyFacebook){
        adView = new AdView(mActivity, keyFacebook, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if(mMyAdViewAdListener != null){
                    mMyAdViewAdListener.onError();
                }
                L.e("FacebookAds","initAdView onError");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if(mMyAdViewAdListener != null){
                    mMyAdViewAdListener.onAdLoaded();
                }
                L.e("FacebookAds","initAdView onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                if(mMyAdViewAdListener != null){
                    mMyAdViewAdListener.onAdClicked();
                }
                L.e("FacebookAds","initAdView onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }
    /**
     * layoutID must resolve to a LinearLayout in the activity's content. The banner is added
     * before loading, so it fills in place once the SDK delivers content.
     */
    public void addAdView_For_LayoutView(Activity mActivity, int layoutID, String keyFacebook){
        initAdView(mActivity, keyFacebook);

        LinearLayout layout = mActivity.findViewById(layoutID);
        layout.addView(adView);

        adView.loadAd();
    }
    /**
     * Same as the activity variant, but the container is looked up inside mView, for example an
     * inflated root. mActivity serves only as the AdView's context.
     */
    public void addAdView_For_LayoutView(Activity mActivity, int layoutID, View mView, String keyFacebook){
        initAdView(mActivity,keyFacebook);

        LinearLayout layout = mView.findViewById(layoutID);
        layout.addView(adView);

        adView.loadAd();
    }

    public NativeAd nativeAd;
    /**
     * Replaces the shared nativeAd and starts loading it. getRenderNativeAd later renders whatever
     * this field holds at that time.
     */
    public void initNativeAd(Activity mActivity, String keyFacebook) {
        nativeAd = new NativeAd(mActivity, keyFacebook);
        nativeAd.setAdListener( new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Reads the listener slot when the event fires, so a listener set before
                // initNativeAd is called receives this load's events.
                if(myNativeAdAdListener != null){
                    myNativeAdAdListener.onError();
                }
                L.e("FacebookAds","initNativeAd onError = "+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if(myNativeAdAdListener != null){
                    myNativeAdAdListener.onAdLoaded();
                }
                L.e("FacebookAds","initNativeAd onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                if(myNativeAdAdListener != null){
                    myNativeAdAdListener.onAdClicked();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeAd.loadAd();
    }
    public MyNativeAdAdListener myNativeAdAdListener;

    /**
     * The listener is set before initNativeAd so the new load's onAdLoaded reaches it. On load it
     * renders the shared nativeAd and appends the view to layoutAds. Errors are ignored and
     * nothing is added, and any earlier native listener is replaced.
     */
    public void addNativeAdForLayoutAds(final Activity mActivity, String keyFacebook, final NativeAdView.Type type, final LinearLayout layoutAds){
        setMyNativeAdAdListener(new MyNativeAdAdListener() {
            @Override
            public void onAdClicked() {}
            @Override
            public void onError() {}
            @Override
            public void onAdLoaded() {
                View adView = getRenderNativeAd(mActivity,type);
                layoutAds.addView(adView);
                Log.e("TAGG","onAdLoaded addNativeAdForLayoutAds");
            }
        });

        initNativeAd(mActivity,keyFacebook);
    }

    /**
     * Uses a local NativeAd that is never stored in the field, so several loads can run without
     * overwriting one another. onDestroy does not destroy these ads. The render uses the captured
     * local ad, not the shared field.
     */
    public void addNewNativeAdForLayoutAds(final Activity mActivity, String keyFacebook, final NativeAdView.Type type, final LinearLayout layoutAds){
        final NativeAd nativeAd = new NativeAd(mActivity, keyFacebook);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeAdView.render(mActivity, nativeAd, type);
                layoutAds.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    /**
     * Renders the shared nativeAd field, so it must be called after that ad has loaded, as happens
     * from onAdLoaded in addNativeAdForLayoutAds.
     */
    public View getRenderNativeAd(Activity mActivity, NativeAdView.Type type){
        return NativeAdView.render(mActivity, nativeAd, type);
    }

    /**
     * Releases only the banner; the native and interstitial ads stay alive.
     */
    public void onDestroyAdView(){
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Destroys each ad object that has been created. The fields keep their references afterwards,
     * so they are not reset to null.
     */
    public void onDestroy(){
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }


    public MyAdViewAdListener getMyAdViewAdListener() {
        return mMyAdViewAdListener;
    }

    public void setMyAdViewAdListener(MyAdViewAdListener mMyAdViewAdListener) {
        this.mMyAdViewAdListener = mMyAdViewAdListener;
    }

    public MyInterstitialAdListener getMyInterstitialAdListener() {
        return mMyInterstitialAdListener;
    }

    /**
     * Pass null to stop forwarding; every SDK callback above checks the slot for null before
     * calling it.
     */
    public void setMyInterstitialAdListener(MyInterstitialAdListener mMyInterstitialAdListener) {
        this.mMyInterstitialAdListener = mMyInterstitialAdListener;
    }

    public MyNativeAdAdListener getMyNativeAdAdListener() {
        return myNativeAdAdListener;
    }

    public void setMyNativeAdAdListener(MyNativeAdAdListener myNativeAdAdListener) {
        this.myNativeAdAdListener = myNativeAdAdListener;
    }
}

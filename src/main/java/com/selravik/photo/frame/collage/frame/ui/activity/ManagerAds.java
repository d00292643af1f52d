/*
 * Decides which full-screen ads the app loads and shows, and hands the outcome back to the screen
 * that asked. A single shared instance reads the ad switches saved by an earlier run and turns
 * them into two flags. Those flags then steer loading in initAds and reloadAds and showing in
 * showFullBanner. The Facebook interstitial is tried first, and AdmobAds is the fallback when it
 * fails to load or is not ready. A background request to the settings service refreshes the saved
 * switches, and the flags are read only when initAds runs.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import android.app.Activity;

import com.selravik.photo.frame.collage.frame.AppUtils;
import com.privoza.networklibs.core.model.ControlAds;
import com.privoza.networklibs.core.model.SettingAds;
import com.privoza.networklibs.core.network.NetResponse;
import com.privoza.networklibs.core.network.NetworkCallback;
import com.privoza.networklibs.core.network.NetworkError;
import com.privoza.networklibs.core.network.RestClient;
import com.google.gson.Gson;

import dg.admob.AdmobAds;
import dg.facebook.FacebookAds;

import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;

public class ManagerAds {
    private final String TAG = "ManagerAds";
    private Activity activity;
    private ControlAds controlAds;
    private boolean isAdmob = false;
    private boolean isFacebook = false;

    /**
     * Shared instance that getInstance fills and OnDestroy clears; every caller goes through it.
     */
    public static ManagerAds managerAds = null;

    public ManagerAds() {
    }

    /**
     * Only the first call after start or after OnDestroy runs initAds. Later calls return the
     * existing instance, and their activity argument is not used.
     */
    public static ManagerAds getInstance(Activity activity) {
        if (managerAds == null) {
            managerAds = new ManagerAds();
            managerAds.initAds(activity);
        }
        return managerAds;
    }

    /**
     * Needs a prior getInstance, since it dereferences managerAds. Clearing the field makes the
     * next getInstance build a new instance and read the cached switches again.
     */
    public static void OnDestroy() {
        managerAds.onDestroy();
        managerAds = null;
    }

    public void initAds(Activity activity) {
        this.activity = activity;
        // The callback only writes the cache. The flags below come from whatever the cache holds
        // when it is read here.
        getSettingAdsFromURL(activity);
        // Both networks are on when nothing has been cached yet.
        controlAds = new ControlAds();
        controlAds.setAdmob("true");
        controlAds.setFacebook("true");
        // Kiem tra neu co cache
        String jsonControl = SharePrefUtils.getString("KEY_SAVE_SETTING_ADS", "");
        // An empty string is the default passed above, so it means no settings have been saved
        // yet.
        if (jsonControl.length() != 0) {
            controlAds = new Gson().fromJson(jsonControl, ControlAds.class);
            L.d(TAG, "READ JSON CONTROL ADS FROM CACHE: " + jsonControl);
        }
        // parseBoolean gives true only for "true" in any letter case. For example "TRUE" gives
        // true, while "false", "1" or null give false.
        isAdmob = Boolean.parseBoolean(controlAds.getAdmob());
        isFacebook = Boolean.parseBoolean(controlAds.getFacebook());

        // Ads
        if (isFacebook) {
            FacebookAds.getInstance().setMyInterstitialAdListener(new FacebookAds.MyInterstitialAdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onInterstitialDisplayed() {

                }

                @Override
                public void onInterstitialDismissed() {
                }

                @Override
                public void onError() {
                    // AdMob becomes the fallback only when its own switch is also on.
                    if (isAdmob)
                        AdmobAds.getInstance().iniInterstitialAd(activity, "ca-app-pub-0000000000000000/0000000000");
                }
            });
            FacebookAds.getInstance().initInterstitialAd(activity, "YOUR_FACEBOOK_PLACEMENT_ID");
            L.d(TAG, "LOAD FULL SCREEN FACEBOOK");
        } else if (isAdmob) AdmobAds.getInstance().iniInterstitialAd(activity, "ca-app-pub-0000000000000000/0000000000");
    }

    /**
     * Does nothing while a Facebook interstitial is already loaded, so a ready ad is not replaced.
     * Otherwise it follows the same priority as initAds.
     */
    public void reloadAds(final Activity activity) {
        if (!(FacebookAds.getInstance().interstitialAd != null && FacebookAds.getInstance().interstitialAd.isAdLoaded())) {
            if (isFacebook) {
                FacebookAds.getInstance().setMyInterstitialAdListener(new FacebookAds.MyInterstitialAdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onInterstitialDisplayed() {

                    }

                    @Override
                    public void onInterstitialDismissed() {
                    }

                    @Override
                    public void onError() {
                        if (isAdmob) {
                            // Skips the AdMob request when an AdMob ad is already loaded and
                            // waiting.
                            if (!(AdmobAds.getInstance().interstitialAd != null && AdmobAds.getInstance().interstitialAd.isLoaded()))
                                AdmobAds.getInstance().iniInterstitialAd(activity, "ca-app-pub-0000000000000000/0000000000");
                        }
                    }
                });
                FacebookAds.getInstance().initInterstitialAd(activity, "YOUR_FACEBOOK_PLACEMENT_ID");
            } else {
                if (isAdmob)
                    if (!(AdmobAds.getInstance().interstitialAd != null && AdmobAds.getInstance().interstitialAd.isLoaded()))
                        AdmobAds.getInstance().iniInterstitialAd(activity, "ca-app-pub-0000000000000000/0000000000");
            }
        }
    }

    private void getSettingAdsFromURL(Activity activity) {
        // Settings are requested per app, keyed by the package name.
        RestClient.getInstance().getService().getSettingAds(activity.getPackageName())
                .enqueue(new NetworkCallback<NetResponse<SettingAds>>() {
                    @Override
                    public void onSuccess(NetResponse<SettingAds> response) {
                        SettingAds settingAds = response.getData();
                        // The server value is stored as-is; an answer without settings keeps the
                        // cache as it was.
                        ControlAds controlAds = settingAds == null ? null : settingAds.getControlAds();
                        if (controlAds == null) return;
                        Gson gson = new Gson();
                        // Saved as JSON under the same key that initAds reads, so the values take
                        // effect on a later initAds.
                        String json = gson.toJson(controlAds);
                        SharePrefUtils.putString("KEY_SAVE_SETTING_ADS", json);
                        L.d(TAG, "SAVE JSON CONTROL: " + json);
                    }

                    @Override
                    public void onFailed(NetworkError error) {
                        // On failure the cache is left unchanged and the previous switches stay in
                        // force.
                        AppUtils.printLogServerError(TAG, error);
                    }
                });
    }

    /**
     * Shows Facebook when it is enabled and loaded, and otherwise falls back to
     * showFullBannerAdmob. The listener receives true once a shown ad is closed, and false when no
     * ad was shown.
     */
    public void showFullBanner(final OnListenerManagerAds onListenerManagerAds) {
        if (isFacebook) {
            if (FacebookAds.getInstance().interstitialAd != null && FacebookAds.getInstance().interstitialAd.isAdLoaded()) {
                // Replaces the listener set while loading, so the AdMob fallback in that listener
                // no longer applies once showing begins.
                FacebookAds.getInstance().setMyInterstitialAdListener(new FacebookAds.MyInterstitialAdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onInterstitialDisplayed() {
                        L.d(TAG, "Show full screen FACEBOOK");
                    }

                    @Override
                    public void onInterstitialDismissed() {
                        if (onListenerManagerAds != null) onListenerManagerAds.OnCloseAds(true);
                    }

                    @Override
                    public void onError() {
                        // An ad that fails to show reports back as not shown.
                        if (onListenerManagerAds != null) onListenerManagerAds.OnCloseAds(false);
                    }
                });
                FacebookAds.getInstance().showInterstitialAd();
            } else {
                showFullBannerAdmob(onListenerManagerAds);
            }
        } else {
            showFullBannerAdmob(onListenerManagerAds);
        }
    }

    /**
     * Does not read isAdmob and decides only from whether AdMob has a loaded ad. With no ad, or an
     * ad that has not finished loading, it reports false at once so the caller can continue.
     */
    public void showFullBannerAdmob(final OnListenerManagerAds onListenerManagerAds) {
        if (AdmobAds.getInstance().interstitialAd == null) {
            if (onListenerManagerAds != null) onListenerManagerAds.OnCloseAds(false);
        } else if (AdmobAds.getInstance().interstitialAd != null && !AdmobAds.getInstance().interstitialAd.isLoaded()) {
            if (onListenerManagerAds != null) onListenerManagerAds.OnCloseAds(false);
        } else {
            AdmobAds.getInstance().showInterstitialAd(new AdmobAds.MyInterstitialAdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {
                    L.d(TAG, "Show full screen ADMOB");
                }

                @Override
                public void onAdClosed() {
                    if (onListenerManagerAds != null) onListenerManagerAds.OnCloseAds(true);
                }
            });
        }
    }

    public void onDestroy() {
        // Releases only the Facebook side.
        FacebookAds.getInstance().onDestroy();
    }

    public boolean isAdmob() {
        return isAdmob;
    }

    /**
     * A change here affects later calls to reloadAds and showFullBanner, but not a load already
     * started by initAds.
     */
    public void setAdmob(boolean admob) {
        isAdmob = admob;
    }

    public boolean isFacebook() {
        return isFacebook;
    }

    public void setFacebook(boolean facebook) {
        isFacebook = facebook;
    }

    /**
     * The callback for the outcome of showFullBanner.
     */
    public interface OnListenerManagerAds {
        /**
         * The value is true after a displayed ad is dismissed. It is false when no ad was ready or
         * Facebook reported an error while showing.
         */
        void OnCloseAds(boolean isLoaded);
    }
}

/*
 * Robolectric tests for how ManagerAds picks its ad settings and how showFullBanner reports back.
 * ManagerAds is held as a static instance, so each test gets it through getInstance and drops it
 * through OnDestroy. The settings tests check that settings saved under KEY_SAVE_SETTING_ADS apply
 * only when the next instance is built. The callback tests check that OnCloseAds receives false
 * when no interstitial can be shown.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;
import com.selravik.photo.frame.collage.frame.TestUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import dg.facebook.FacebookAds;
import mylibsutil.util.SharePrefUtils;

@RunWith(RobolectricTestRunner.class)
public class ManagerAdsTest {

    /**
     * OnDestroy clears the static instance so the next test's getInstance builds a fresh one with
     * freshly read settings. The null check skips tests that never created an instance.
     */
    @After
    public void tearDown() {
        if (ManagerAds.managerAds != null) {
            ManagerAds.OnDestroy();
        }
    }

    @Test
    public void servedSettingsApplyAtTheNextStart() throws Exception {
        TestUtil.startContentServer();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        // The first instance is built before any served settings are saved, so both isFacebook and
        // isAdmob start out true.
        ManagerAds first = ManagerAds.getInstance(activity);
        assertTrue(first.isFacebook());
        assertTrue(first.isAdmob());
        // Waits until the served settings have been written to preferences. The next instance
        // reads them from there.
        TestUtil.idleUntil(() -> !SharePrefUtils.getString("KEY_SAVE_SETTING_ADS", "").isEmpty());

        ManagerAds.OnDestroy();
        // After OnDestroy, getInstance builds a new instance from the saved settings, which turn
        // isFacebook off and keep isAdmob on.
        ManagerAds next = ManagerAds.getInstance(activity);
        assertFalse(next.isFacebook());
        assertTrue(next.isAdmob());
    }

    @Test
    public void settingsWithoutControlAdsKeepTheCachedOnes() throws Exception {
        // Seeds cached settings with facebook off, so the test can tell whether a later answer
        // overwrites them.
        SharePrefUtils.putString("KEY_SAVE_SETTING_ADS", "{\"admob\":\"true\",\"facebook\":\"false\"}");
        // Every request gets an answer whose data object has no ad-control part. The returned
        // counter tracks how many requests were answered.
        final AtomicInteger answered = TestUtil.answerAllWith("{\"data\":{}}");
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ManagerAds.getInstance(activity);
        TestUtil.idleUntil(() -> answered.get() == 1);
        // Once the single request is answered, the pause lets any work that follows the answer
        // finish. Idling the main looper then runs whatever that work posted there.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();

        ManagerAds.OnDestroy();
        // The cached facebook-off setting survives, because an answer without that part leaves the
        // preferences alone.
        assertFalse(ManagerAds.getInstance(activity).isFacebook());
        TestUtil.restoreClients();
    }

    @Test
    public void fullBannerWithNoAdCallsBackAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ManagerAds managerAds = ManagerAds.getInstance(activity);
        ShadowLooper.idleMainLooper();

        final AtomicReference<Boolean> shown = new AtomicReference<Boolean>();
        managerAds.showFullBanner(new ManagerAds.OnListenerManagerAds() {
            @Override
            public void OnCloseAds(boolean isLoaded) {
                shown.set(isLoaded);
            }
        });
        // No idling happens between the call and the check, so OnCloseAds must have been called
        // synchronously with false.
        assertEquals(Boolean.FALSE, shown.get());
    }

    @Test
    public void aFacebookAdThatFailsToShowCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ManagerAds managerAds = ManagerAds.getInstance(activity);
        ShadowLooper.idleMainLooper();
        // Replaces the singleton's interstitial with a stub that claims to be loaded. Its show
        // fires the listener's onError and returns false, which drives the failure path inside
        // showFullBanner.
        FacebookAds.getInstance().interstitialAd = new InterstitialAd(activity, "loaded") {
            @Override
            public boolean isAdLoaded() {
                return true;
            }

            @Override
            public boolean show() {
                FacebookAds.getInstance().mMyInterstitialAdListener.onError();
                return false;
            }
        };

        final AtomicReference<Boolean> shown = new AtomicReference<Boolean>();
        managerAds.showFullBanner(shown::set);
        // The failure callback may be posted to the main looper, so it is drained before the
        // result is read.
        ShadowLooper.idleMainLooper();
        // FacebookAds is a shared singleton, so the stub is removed before the assertion and
        // cannot leak into later tests.
        FacebookAds.getInstance().interstitialAd = null;
        assertEquals(Boolean.FALSE, shown.get());
    }
}

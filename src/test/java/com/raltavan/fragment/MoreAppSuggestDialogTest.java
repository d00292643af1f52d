/*
 * Robolectric tests of the suggest-apps dialog's ViewPager. Online, the pager must hold the served
 * apps minus the installed ones, and the exit text must call onExit. Offline, the pager fills at
 * once from the JSON cached under SUGGEST_APP. If the dialog is dismissed before the answer
 * arrives, the answer must still be cached.
 */
package com.raltavan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.raltavan.R;
import com.selravik.photo.frame.collage.frame.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import mylibsutil.util.SharePrefUtils;

@RunWith(RobolectricTestRunner.class)
public class MoreAppSuggestDialogTest {

    /**
     * Shows the dialog under its canonical class name, runs the transaction at once so its view
     * exists, and returns the pager.
     */
    private static ViewPager show(FragmentActivity activity, MoreAppSuggestDialog dialog) {
        dialog.show(activity.getSupportFragmentManager(), MoreAppSuggestDialog.class.getCanonicalName());
        activity.getSupportFragmentManager().executePendingTransactions();
        return (ViewPager) dialog.getView().findViewById(R.id.viewpager_more_app);
    }

    @Test
    public void pagerListsServedAppsNotInstalledAndExitCallsOnExit() throws Exception {
        TestUtil.startContentServer();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.selravik.sample.notes";
        // Installs one package that the served list contains, so that app must be filtered out.
        shadowOf(activity.getPackageManager()).installPackage(installed);

        MoreAppSuggestDialog dialog = MoreAppSuggestDialog.newInstance();
        final AtomicBoolean exited = new AtomicBoolean();
        dialog.setListener(new MoreAppSuggestDialog.OnClickDialog() {
            @Override
            public void onExit() {
                exited.set(true);
            }

            @Override
            public void onCancel() {
            }
        });
        final ViewPager pager = show(activity, dialog);
        // The adapter is set only after the server's answer, so the test waits for it.
        TestUtil.idleUntil(() -> pager.getAdapter() != null);

        // Two pages remain after the filtering, and the first is the puzzle app.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("com.selravik.sample.puzzle",
                ((MoreAppSuggestDialog.MoreFragment) ((MoreAppSuggestDialog.ViewPagerAdapter) pager.getAdapter()).getItem(0)).getData().getPackageName());
        dialog.getView().findViewById(R.id.text_view_exit).performClick();
        // Checked right after the click, so onExit must run synchronously.
        assertTrue(exited.get());
    }

    @Test
    public void offlineTheDialogFillsFromTheCache() {
        // Seeds the cache with two apps before the dialog exists.
        SharePrefUtils.putString("SUGGEST_APP", "{\"listMoreApp\":[{\"name\":\"A\",\"packageName\":\"a.one\"},{\"name\":\"B\",\"packageName\":\"b.two\"}]}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A null active network makes the device read as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ViewPager pager = show(activity, MoreAppSuggestDialog.newInstance());

        // Checked without waiting, so the cached list must be applied while the dialog is shown.
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void closedBeforeTheAnswerTheDialogOnlyCachesIt() throws Exception {
        TestUtil.startContentServer();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MoreAppSuggestDialog dialog = MoreAppSuggestDialog.newInstance();
        show(activity, dialog);
        // Dismissed before the server can answer.
        dialog.dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();

        // The late answer must still be written to SUGGEST_APP.
        TestUtil.idleUntil(() -> !SharePrefUtils.getString("SUGGEST_APP", "").isEmpty());
        // Caching must not re-add the dismissed dialog.
        assertFalse(dialog.isAdded());
    }
}

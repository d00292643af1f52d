/*
 * Robolectric tests of the full-screen banner dialog. The first serves content, shows a dialog
 * built from a null Bundle, waits for its content to appear, checks the banner bitmap, and checks
 * that Back closes the dialog and notifies the listener once. The second answers every request
 * with null data and expects the dialog to close itself without caching anything under
 * FULL_BANNER_APP.
 */
package com.raltavan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.raltavan.R;
import com.selravik.photo.frame.collage.frame.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import mylibsutil.util.SharePrefUtils;

@RunWith(RobolectricTestRunner.class)
public class MoreAppFullBannerDialogTest {

    @Test
    public void showsTheFirstBannerAndCloseTellsTheListener() throws Exception {
        TestUtil.startContentServer();
        assertNull("the very first call shows nothing", MoreAppFullBannerDialog.newInstance());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The cast picks the Bundle overload, which the test uses to get a dialog after the
        // no-argument call gave null.
        MoreAppFullBannerDialog dialog = MoreAppFullBannerDialog.newInstance((Bundle) null);
        final AtomicInteger closed = new AtomicInteger();
        // Counts close notifications, so a duplicate call would show as 2.
        dialog.setListener(closed::incrementAndGet);
        dialog.show(activity.getSupportFragmentManager(), "banner");
        // Runs the show transaction now, so getView is not null below.
        activity.getSupportFragmentManager().executePendingTransactions();

        final View content = dialog.getView().findViewById(R.id.layoutContent);
        // layoutContent becomes visible only once the served banner has loaded.
        TestUtil.idleUntil(() -> content.getVisibility() == View.VISIBLE);
        BitmapDrawable banner = (BitmapDrawable) dialog.getView().findViewById(R.id.image).getBackground();
        assertNotNull(banner);
        // The banner bitmap must be 160 px wide.
        assertEquals(160, banner.getBitmap().getWidth());

        // Back on the Dialog cancels it, which must remove the fragment and fire the listener.
        dialog.getDialog().onBackPressed();
        TestUtil.idleUntil(() -> !dialog.isAdded());
        assertEquals(1, closed.get());
    }

    @Test
    public void anAnswerWithNoDataClosesTheDialogAndCachesNothing() throws Exception {
        // Every request gets a body whose data is null.
        TestUtil.answerAllWith("{\"data\":null}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MoreAppFullBannerDialog dialog = MoreAppFullBannerDialog.newInstance((Bundle) null);
        final AtomicInteger closed = new AtomicInteger();
        dialog.setListener(closed::incrementAndGet);
        dialog.show(activity.getSupportFragmentManager(), "banner");

        // With no data the dialog must close itself and tell the listener.
        TestUtil.idleUntil(() -> closed.get() == 1);
        // An empty default means nothing was stored under FULL_BANNER_APP.
        assertEquals("", SharePrefUtils.getString("FULL_BANNER_APP", ""));
        // Paired with answerAllWith above, so later tests use the normal clients.
        TestUtil.restoreClients();
    }
}

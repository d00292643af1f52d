package com.selravik.photo.frame.collage.frame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;

import com.piclistphotofromgallery.activity.PickImageExtendsActivity;
import com.privoza.networklibs.core.model.MoreApp;
import com.raltavan.fragment.MoreAppSuggestDialog;
import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.TestUtil;
import com.selravik.photo.frame.collage.frame.ui.components.TYPE_PHOTO_EDITOR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import mylibsutil.util.SharePrefUtils;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void drawerListsTheServedAppsAndBackOffersTheExitDialog() throws Exception {
        TestUtil.startContentServer();
        final MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        final GridView apps = (GridView) activity.findViewById(R.id.list_slider_menu);
        TestUtil.idleUntil(() -> apps.getAdapter() != null);

        assertEquals(3, apps.getAdapter().getCount());
        assertEquals("Sample Puzzle", ((MoreApp) apps.getAdapter().getItem(0)).getName());
        final DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        TestUtil.tap(activity.findViewById(R.id.btnTriggerAds));
        TestUtil.idleUntil(() -> settled(drawer) && drawer.isDrawerOpen(Gravity.START));

        activity.onBackPressed();
        TestUtil.idleUntil(() -> settled(drawer) && !drawer.isDrawerOpen(Gravity.START));
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        MoreAppSuggestDialog exit = (MoreAppSuggestDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(MoreAppSuggestDialog.class.getCanonicalName());
        exit.getView().findViewById(com.raltavan.R.id.text_view_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The drawer slides as its parent draws it: draws a frame of the screen. */
    private static boolean settled(DrawerLayout drawer) {
        View root = drawer.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    @Test
    public void aNewerServedVersionOffersTheUpdate() {
        SharePrefUtils.putString("MORE_APP", "{\"appInfo\":{\"acc\":\"Studio\",\"versionCode\":4,\"forceUpdate\":\"no\",\"urlSwitch\":\"\"},\"listMoreApp\":[]}");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MenuActivity.class).setup();

        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void photoCollageOpensTheEditorWithThePickedPhotos() throws Exception {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        TestUtil.tap(activity.findViewById(R.id.btnPhotoCollage));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickImageExtendsActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(0, pick.getIntExtra("KEY_ACTION", -1));

        ArrayList<String> paths = new ArrayList<>(Arrays.asList("a.jpg", "b.jpg"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", paths));
        TestUtil.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(TYPE_PHOTO_EDITOR.PHOTO_COLLAGE, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        assertEquals(2, editor.getIntExtra("BUNDLE_KEY_GRID_STYLE", -1));
        assertEquals(paths, editor.getStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK"));
    }
}

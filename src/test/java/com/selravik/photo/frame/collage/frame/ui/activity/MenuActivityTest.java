/*
 * Robolectric tests that drive MenuActivity through its buttons and check what it shows or starts.
 * The first test loads the suggested-apps drawer from TestUtil's content server and walks the
 * back-press sequence. Another test seeds a cached MORE_APP record and checks that an update
 * dialog appears. Other tests feed picker results back through the shadow activity and check the
 * extras passed to PhotoEditorActivity. The last test checks that My Photo opens
 * PhotoGalleryActivity only when the save folder holds a photo. Some tests change shared
 * preferences, the static AppConst save path and files on disk, so they restore or clear these
 * state changes themselves.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;

import com.piclistphotofromgallery.activity.PickImageExtendsActivity;
import com.privoza.networklibs.core.model.MoreApp;
import com.raltavan.fragment.MoreAppSuggestDialog;
import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.TestUtil;
import com.selravik.photo.frame.collage.frame.ui.components.TYPE_PHOTO_EDITOR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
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
        // The drawer's grid gets its adapter only after the served app list arrives, so the test
        // idles until the adapter exists.
        TestUtil.idleUntil(() -> apps.getAdapter() != null);

        // The served list holds three apps, and the first one is named "Sample Puzzle".
        assertEquals(3, apps.getAdapter().getCount());
        assertEquals("Sample Puzzle", ((MoreApp) apps.getAdapter().getItem(0)).getName());
        final DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Tapping btnTriggerAds opens the drawer at the START edge. The wait lets its slide
        // animation finish before the open state is checked.
        TestUtil.tap(activity.findViewById(R.id.btnTriggerAds));
        TestUtil.idleUntil(() -> settled(drawer) && drawer.isDrawerOpen(Gravity.START));

        // While the drawer is open, the first back press only closes it. The second back press,
        // once the drawer has closed, adds the MoreAppSuggestDialog fragment instead of finishing
        // at once.
        activity.onBackPressed();
        TestUtil.idleUntil(() -> settled(drawer) && !drawer.isDrawerOpen(Gravity.START));
        activity.onBackPressed();
        // The dialog is added through a fragment transaction, which runs later unless pending
        // transactions are executed now. Without this step, findFragmentByTag would return null.
        activity.getSupportFragmentManager().executePendingTransactions();
        MoreAppSuggestDialog exit = (MoreAppSuggestDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(MoreAppSuggestDialog.class.getCanonicalName());
        // Clicking the dialog's exit text must finish the activity.
        exit.getView().findViewById(com.raltavan.R.id.text_view_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The drawer slides as its parent draws it: draws a frame of the screen. */
    private static boolean settled(DrawerLayout drawer) {
        // The helper always returns true, so it can sit inside an idleUntil condition joined with
        // &&. Its real effect is the side effect of drawing one full frame on every check, which
        // moves the drawer's animation forward.
        View root = drawer.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    @Test
    public void aNewerServedVersionOffersTheUpdate() {
        // Caches app info with versionCode 4, forceUpdate "no" and an empty app list under
        // MORE_APP.
        SharePrefUtils.putString("MORE_APP", "{\"appInfo\":{\"acc\":\"Studio\",\"versionCode\":4,\"forceUpdate\":\"no\",\"urlSwitch\":\"\"},\"listMoreApp\":[]}");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, MenuActivity can only use the cached record, so the dialog
        // must come from that versionCode check.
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
        // KEY_ACTION 0 asks the picker for the collage flow. The tattoo flow below uses 1.
        assertEquals(0, pick.getIntExtra("KEY_ACTION", -1));

        ArrayList<String> paths = new ArrayList<>(Arrays.asList("a.jpg", "b.jpg"));
        // Sends back a picker result with two paths under KEY_DATA_RESULT, as the picker would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", paths));
        // The editor is started after the result is handled, not during receiveResult, so the test
        // waits until a started activity is queued.
        TestUtil.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(TYPE_PHOTO_EDITOR.PHOTO_COLLAGE, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        // The two picked paths lead to grid style 2, and the same list is passed on unchanged.
        assertEquals(2, editor.getIntExtra("BUNDLE_KEY_GRID_STYLE", -1));
        assertEquals(paths, editor.getStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK"));
    }

    @Test
    public void tattooOpensTheOnePhotoEditorWithTheTattooTabFirst() throws Exception {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        TestUtil.tap(activity.findViewById(R.id.btnTattoo));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // KEY_ACTION 1 asks the picker for a single photo, which comes back under
        // KEY_PATH_IMAGE_RESULT rather than as a list.
        assertEquals(1, pick.getIntExtra("KEY_ACTION", -1));

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", "a.jpg"));
        TestUtil.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(TYPE_PHOTO_EDITOR.PHOTO_EDITOR, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        assertEquals("a.jpg", editor.getStringExtra("BUNDLE_KEY_PATH_FILE_EDITOR"));
        // IS_SORT_TAB true tells the single-photo editor to open with the tattoo tab first.
        assertTrue(editor.getBooleanExtra("IS_SORT_TAB", false));
    }

    @Test
    public void myPhotoOpensTheGalleryOnlyWithSavedPhotos() throws Exception {
        // Storage permissions are granted up front, so the button goes straight to listing the
        // folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(AppConst.PATH_FILE_SAVE_PHOTO);
        File[] old = folder.listFiles();
        // listFiles returns null when the folder does not exist, so null is treated as an empty
        // array. Only files are deleted, leaving subfolders in place.
        for (File file : old == null ? new File[0] : old) {
            if (file.isFile()) {
                file.delete();
            }
        }
        final MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Appending "/" to a temporary file's path gives a save path under a regular file, which
        // cannot list anything. This path must still produce the no-photo toast.
        AppConst.PATH_FILE_SAVE_PHOTO = File.createTempFile("saved", ".jpg").getPath() + "/";
        TestUtil.tap(activity.findViewById(R.id.btnMyPhoto));
        ShadowLooper.idleMainLooper();
        // The static path is restored before the assertion, so a failing check cannot leave later
        // tests pointing at the temporary path.
        AppConst.PATH_FILE_SAVE_PHOTO = folder.getPath() + "/";
        assertEquals("a save path that lists nothing", activity.getString(R.string.message_no_photo), ShadowToast.getTextOfLatestToast());

        // The toast record is cleared so the next check sees only the toast raised by the next
        // tap.
        ShadowToast.reset();
        TestUtil.tap(activity.findViewById(R.id.btnMyPhoto));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.message_no_photo), ShadowToast.getTextOfLatestToast());
        // With the real folder still empty, no activity may be started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // One 10×10 photo in the real folder is enough for the gallery to open.
        TestUtil.writePhoto(new File(folder, "Picture1.jpg"), 10, 10, Color.RED);
        TestUtil.tap(activity.findViewById(R.id.btnMyPhoto));
        ShadowLooper.idleMainLooper();
        assertEquals(PhotoGalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

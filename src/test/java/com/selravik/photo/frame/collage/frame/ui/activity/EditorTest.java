/*
 * Exercises the photo editor end to end under Robolectric. setUp starts the content server, grants
 * storage permissions and writes 60x60 red and blue PNGs under target/photos. start() builds the
 * editor from extras and waits for its filter rectangle. onePhoto() also waits for the selected
 * cell's photo, and save() taps Save and decodes the JPEG whose path is handed to
 * SavedPhotoActivity. EditorToolsTest reuses these static helpers. The tests cover a two-photo
 * collage, frame mode with a picked photo, sharing, an EXIF-turned photo in a folder with a space,
 * and the back confirmation.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;

import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.TestUtil;
import com.selravik.photo.frame.collage.frame.ui.components.RectanglePhoto;
import com.selravik.photo.frame.collage.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.photo.frame.collage.frame.ui.model.PhotoFrames;

import base.libs.andengine.ConfigScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private File red;
    private File blue;

    @Before
    public void setUp() throws Exception {
        TestUtil.startContentServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The photos are rewritten in each setUp, and writePhoto creates target/photos when it is
        // missing.
        red = TestUtil.writePhoto(new File("target/photos/red.png"), 60, 60, Color.RED);
        blue = TestUtil.writePhoto(new File("target/photos/blue.png"), 60, 60, Color.BLUE);
    }

    /** Opens the editor with the extras the menu sends and lets its scene build. */
    static PhotoEditorActivity start(Intent extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class).putExtras(extras);
        final PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // A non-null rectangleFilter is taken as the sign that the scene is built. The extra
        // second of looper time then lets posted setup work run.
        TestUtil.idleUntil(() -> activity.rectangleFilter != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /** Opens the one-photo editor on the photo and waits until its cell shows it. */
    static PhotoEditorActivity onePhoto(File photo) throws Exception {
        final PhotoEditorActivity activity = start(new Intent()
                .putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", photo.getPath())
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TYPE_PHOTO_EDITOR.PHOTO_EDITOR)
                .putExtra("IS_SORT_TAB", false));
        // The photo loads asynchronously, so the wait is on the selected cell holding a photo
        // sprite.
        TestUtil.idleUntil(() -> activity.managerRectanglePhoto.getRectanglePhotoSelected().getPhoto() != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /** Taps Save and returns the saved picture that SavedPhotoActivity is opened with. */
    static Bitmap save(final PhotoEditorActivity activity) throws Exception {
        TestUtil.tap(activity.findViewById(R.id.btnSave));
        // Peeking leaves the started intent queued for getNextStartedActivity below. The save runs
        // off the main thread, so the wait polls in real time.
        TestUtil.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedPhotoActivity.class.getName(), saved.getComponent().getClassName());
        String path = saved.getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH");
        // The path must end in .jpg. The decoded bitmap is what the callers then sample.
        assertTrue(path.endsWith(".jpg"));
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Each channel must be within 39 of the expected one, which allows for JPEG loss. For example,
     * red 230, green 10, blue 20 is near pure red, since the gaps are 25, 10 and 20.
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 40 && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    @Test
    public void collageSavesBothPhotos() throws Exception {
        // The checks below expect grid style 2 with red then blue to put red at a quarter of the
        // width and blue at three quarters.
        PhotoEditorActivity activity = start(new Intent()
                .putExtra("BUNDLE_KEY_GRID_STYLE", 2)
                .putExtra("BUNDLE_KEY_IMAGE_INDEX", 0)
                .putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK", new ArrayList<>(Arrays.asList(red.getPath(), blue.getPath())))
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TYPE_PHOTO_EDITOR.PHOTO_COLLAGE)
                .putExtra("IS_SORT_TAB", false));

        Bitmap saved = save(activity);
        assertTrue(near(saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2), Color.RED));
        assertTrue(near(saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2), Color.BLUE));
    }

    @Test
    public void frameModeSavesThePhotoInTheServedFrame() throws Exception {
        // Gson builds the frame set from JSON: totalFrame 3, and one defineFrame entry with start
        // 1, end 2 and result 1.
        PhotoFrames love = new Gson().fromJson("{\"nameEn\":\"Love\",\"nameFolder\":\"Love\",\"totalFrame\":3,"
                + "\"defineFrame\":[{\"start\":1,\"end\":2,\"result\":1}],\"positionClick\":1}", PhotoFrames.class);
        final PhotoEditorActivity activity = start(new Intent()
                .putExtra("BUNDLE_KEY_PATH_FILE_FRAME", "stubs/content/APP/PhotoEditor/Frames/Love/frame1.png")
                .putExtra("BUNDLE_KEY_PHOTO_FRAME_TYPE", -1)
                .putExtra("BUNDLE_KEY_FRAME_SELECTED", love)
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TYPE_PHOTO_EDITOR.PHOTO_FRAME)
                .putExtra("IS_SORT_TAB", false));

        // Adding a photo starts a picker whose KEY_ACTION must be 1. The test answers it directly
        // through receiveResult with the blue photo's path.
        TestUtil.tap(activity.findViewById(R.id.btnAddPhoto));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, pick.getIntExtra("KEY_ACTION", -1));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", blue.getPath()));
        TestUtil.idleUntil(() -> activity.managerRectanglePhoto.getRectanglePhotoSelected().getPhoto() != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Bitmap saved = save(activity);
        // Four pixels in from the left edge must show the frame's own colour within near's
        // tolerance, and the centre must show the blue photo inside the frame.
        assertTrue(near(saved.getPixel(4, saved.getHeight() / 2), Color.rgb(220, 20, 60)));
        assertTrue(near(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2), Color.BLUE));
    }

    @Test
    public void shareSendsTheCapturedPhoto() throws Exception {
        final PhotoEditorActivity activity = onePhoto(red);

        // The started intent carries the ACTION_SEND intent in EXTRA_INTENT, as a chooser intent
        // does. The shared picture is read back from its EXTRA_STREAM uri through the content
        // resolver.
        TestUtil.tap(activity.findViewById(R.id.btnShare));
        TestUtil.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Bitmap shared = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        assertTrue(near(shared.getPixel(shared.getWidth() / 2, shared.getHeight() / 2), Color.RED));
    }

    @Test
    public void aPhotoTurnedInItsExifShowsUprightFromAFolderWithASpace() throws Exception {
        // The folder name contains a space. The photo is 60 wide and 30 high.
        File wide = TestUtil.writePhoto(new File("target/photos/with space/wide.jpg"), 60, 30, Color.RED);
        ExifInterface exif = new ExifInterface(wide.getPath());
        // EXIF orientation 6 means the stored image must be turned a quarter turn to show upright.
        // The shown bitmap must therefore be taller than wide.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        final PhotoEditorActivity activity = onePhoto(wide);

        Bitmap shown = activity.managerRectanglePhoto.getRectanglePhotoSelected().getBitmap();
        assertTrue(shown.getHeight() > shown.getWidth());
    }

    @Test
    public void onePhotoFillsItsCellAndBackAsksBeforeLeavingUnsavedEdits() throws Exception {
        final PhotoEditorActivity activity = onePhoto(red);
        RectanglePhoto cell = activity.managerRectanglePhoto.getRectanglePhotoSelected();
        // The photo sprite must span the cell's width to within one pixel.
        assertEquals(cell.getWidth(), cell.getPhoto().getWidth(), 1f);
        int bar = activity.findViewById(R.id.layoutToolsMaster).getHeight();
        assertTrue(bar > 0);
        // The main rectangle must be exactly the screen height less the tool bar's height.
        assertEquals(ConfigScreen.SCREENHEIGHT - bar, activity.getRectangleMain().getHeight(), 0f);

        // Back with unsaved edits must show a confirm dialog. Its positive button must open the
        // menu and finish the editor.
        activity.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work the click posted start the menu activity.
        ShadowLooper.idleMainLooper();
        assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

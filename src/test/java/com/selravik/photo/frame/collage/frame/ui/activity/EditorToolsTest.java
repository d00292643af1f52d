/*
 * Tests each editor tool under Robolectric on the red and blue photos plus halves.png, a 100x50
 * image whose left 50 pixels are red and the rest blue, so flips and turns show up as pixel
 * positions. It reuses EditorTest's start, onePhoto and save, and builds a two-photo collage with
 * collage(). cell() reads photo cells from the scene, and stripItem() reads items from panel
 * strips. Most tests tap a tool button, pick a strip item or answer the started activity with
 * receiveResult, wait on the main looper, and then check scene entities or pixels of the saved
 * JPEG.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.gson.Gson;

import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.TestUtil;
import com.selravik.photo.frame.collage.frame.ui.components.RectanglePhoto;
import com.selravik.photo.frame.collage.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.photo.frame.collage.frame.ui.model.PhotoFrames;

import base.libs.andengine.ConfigScreen;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {

    private File red;
    private File blue;
    private File halves;

    @Before
    public void setUp() throws Exception {
        TestUtil.startContentServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        red = TestUtil.writePhoto(new File("target/photos/red.png"), 60, 60, Color.RED);
        blue = TestUtil.writePhoto(new File("target/photos/blue.png"), 60, 60, Color.BLUE);
        // A blue image with a red square over x 0 to 50 gives the halves photo. It is written with
        // FileOutputStream, so target/photos must already exist, which the writePhoto calls above
        // ensure.
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, 50, 50, paint);
        halves = new File("target/photos/halves.png");
        try (FileOutputStream out = new FileOutputStream(halves)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private PhotoEditorActivity collage() throws Exception {
        final PhotoEditorActivity activity = EditorTest.start(new Intent()
                .putExtra("BUNDLE_KEY_GRID_STYLE", 2)
                .putExtra("BUNDLE_KEY_IMAGE_INDEX", 0)
                .putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK", new ArrayList<>(Arrays.asList(red.getPath(), blue.getPath())))
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TYPE_PHOTO_EDITOR.PHOTO_COLLAGE)
                .putExtra("IS_SORT_TAB", false));
        // Waiting on cell 1's photo makes sure the second photo has loaded before a test starts.
        TestUtil.idleUntil(() -> cell(activity, 1).getPhoto() != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /** A photo cell of the collage, read from the scene. */
    private static RectanglePhoto cell(PhotoEditorActivity activity, int index) {
        // Cells are the children of the main rectangle's first child. The cast expects each one
        // read here to be a RectanglePhoto.
        IEntity cells = activity.getRectangleMain().getChildByIndex(0);
        return (RectanglePhoto) cells.getChildByIndex(index);
    }

    /** The index-th item of a panel strip, once its items are built. */
    private static View stripItem(PhotoEditorActivity activity, int stripId, final int index) throws Exception {
        final ViewGroup strip = (ViewGroup) activity.findViewById(stripId);
        // The strip's first child is taken as the item container, so the wait needs it to exist
        // and to hold more than index children. For example, index 11 needs 12 items.
        TestUtil.idleUntil(() -> strip.getChildCount() > 0 && ((ViewGroup) strip.getChildAt(0)).getChildCount() > index);
        return ((ViewGroup) strip.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void layoutPickRelaysTheCellsKeepingTheirPhotos() throws Exception {
        final PhotoEditorActivity activity = collage();
        float widthBefore = cell(activity, 1).getWidth();
        TestUtil.tap(activity.findViewById(R.id.btnLayout));
        // The asserts expect layout item 3 to make cell 1 span the full width and start a third of
        // the way down.
        stripItem(activity, R.id.listLayout, 3).performClick();
        // The relayout is applied asynchronously, so the wait watches cell 1's width change.
        TestUtil.idleUntil(() -> cell(activity, 1).getWidth() != widthBefore);

        assertEquals(activity.getRectangleMain().getWidth(), cell(activity, 1).getWidth(), 1f);
        assertEquals(activity.getRectangleMain().getHeight() / 3, cell(activity, 1).getY(), 1f);
        // Pixel 5,5 of cell 1 still being blue shows that the relayout kept each cell's photo.
        assertEquals(Color.BLUE, cell(activity, 1).getBitmap().getPixel(5, 5));
    }

    @Test
    public void filterAtFullStrengthColoursTheSavedImage() throws Exception {
        final PhotoEditorActivity activity = EditorTest.onePhoto(red);
        TestUtil.tap(activity.findViewById(R.id.btnFilter));
        // Strip item 1 must put a filter photo on the filter rectangle at alpha 0.2. After
        // progress 100 and apply, the saved centre of the red photo must come out mostly blue.
        stripItem(activity, R.id.listFilter, 1).performClick();
        TestUtil.idleUntil(() -> activity.rectangleFilter.getPhotoCurrent() != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0.2f, activity.rectangleFilter.getPhotoCurrent().getAlpha(), 0.01f);
        ((SeekBar) activity.findViewById(R.id.seekBarAlphaFilter)).setProgress(100);
        TestUtil.tap(activity.findViewById(R.id.filterApply));

        Bitmap saved = EditorTest.save(activity);
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue(Color.blue(centre) > 200 && Color.red(centre) < 60);
    }

    @Test
    public void filterCancelGoesBackToTheAppliedFilterAndOpacity() throws Exception {
        final PhotoEditorActivity activity = EditorTest.onePhoto(red);
        TestUtil.tap(activity.findViewById(R.id.btnFilter));
        View first = stripItem(activity, R.id.listFilter, 1);
        first.performClick();
        TestUtil.idleUntil(() -> activity.rectangleFilter.getPhotoCurrent() != null);
        // Cancelling before anything is applied must remove the filter photo.
        TestUtil.tap(activity.findViewById(R.id.filterCancel));
        assertNull(activity.rectangleFilter.getPhotoCurrent());

        TestUtil.tap(activity.findViewById(R.id.btnFilter));
        first.performClick();
        TestUtil.idleUntil(() -> activity.rectangleFilter.getPhotoCurrent() != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestUtil.tap(activity.findViewById(R.id.filterApply));
        // After an apply, the panel is reopened and its opacity raised to 100. Cancel must go back
        // to the applied 0.2.
        TestUtil.tap(activity.findViewById(R.id.btnFilter));
        ((SeekBar) activity.findViewById(R.id.seekBarAlphaFilter)).setProgress(100);
        TestUtil.tap(activity.findViewById(R.id.filterCancel));
        assertEquals(0.2f, activity.rectangleFilter.getPhotoCurrent().getAlpha(), 0.01f);
    }

    @Test
    public void colourSwatchTintsTheOverlayAndTheCells() throws Exception {
        PhotoEditorActivity activity = collage();
        TestUtil.tap(activity.findViewById(R.id.btnColor));
        // Item 11's swatch colour is read from its bgColor view, whose background must be a
        // ColorDrawable.
        View item = stripItem(activity, R.id.listColor, 11);
        TestUtil.tap(item);

        int swatch = ((ColorDrawable) item.findViewById(R.id.bgColor).getBackground()).getColor();
        // The overlay is the first child of the main rectangle's second child. Both the overlay
        // and cell 0 must carry the swatch as packed ARGB.
        IEntity overlay = activity.getRectangleMain().getChildByIndex(1).getChildByIndex(0);
        assertEquals(swatch, overlay.getColor().getARGBPackedInt());
        assertEquals(swatch, cell(activity, 0).getColor().getARGBPackedInt());
    }

    @Test
    public void flipHorizontalMirrorsTheSavedImage() throws Exception {
        PhotoEditorActivity activity = EditorTest.onePhoto(halves);
        // A horizontal flip of halves puts blue on the left, so the saved pixel at a quarter of
        // the width must be blue.
        TestUtil.tap(activity.findViewById(R.id.btnFlipH));

        Bitmap saved = EditorTest.save(activity);
        int left = saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2);
        assertTrue(Color.blue(left) > 200 && Color.red(left) < 60);
    }

    @Test
    public void heldZoomAndRotateStepUntilReleasedAndRotate90TurnsThePhoto() throws Exception {
        PhotoEditorActivity activity = EditorTest.onePhoto(halves);
        RectanglePhoto photo = activity.managerRectanglePhoto.getRectanglePhotoSelected();
        View zoomIn = activity.findViewById(R.id.btnZoomIn);
        // Raw down and up events hold the button for 200 ms of looper time, during which the zoom
        // steps repeat.
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // The scale is read at release. The next 200 ms idle must leave it unchanged, so the
        // stepping stops when the finger lifts.
        float scale = photo.getPhoto().getScaleX();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(scale > 1.05f);
        assertEquals(scale, photo.getPhoto().getScaleX(), 0.0001f);

        // Rotate360 must turn the 100x50 bitmap a quarter turn, giving 50x100.
        TestUtil.tap(activity.findViewById(R.id.btnRotate360));
        assertEquals(50, photo.getBitmap().getWidth());
        assertEquals(100, photo.getBitmap().getHeight());
    }

    @Test
    public void anOpenPanelLeavesThePhotoInSightAndBackClosesIt() throws Exception {
        PhotoEditorActivity activity = collage();
        // Each pair is a tool button and its panel. For both, back must hide the panel without
        // finishing the activity or showing a dialog.
        for (int[] panel : new int[][]{{R.id.btnFilter, R.id.layoutListFilter}, {R.id.btnColor, R.id.layoutListColor}}) {
            TestUtil.tap(activity.findViewById(panel[0]));
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, activity.findViewById(panel[1]).getVisibility());

            activity.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertNotEquals(View.VISIBLE, activity.findViewById(panel[1]).getVisibility());
            assertFalse(activity.isFinishing());
            // getLatestDialog is null when no dialog was ever shown, which counts as no dialog.
            assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        }

        // With the layout panel open, the window is drawn and the pixel at cell 0's photo centre
        // must be red, so the panel leaves the photo in sight.
        TestUtil.tap(activity.findViewById(R.id.btnLayout));
        ShadowLooper.idleMainLooper();
        View window = activity.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        float[] centre = sceneCentre(cell(activity, 0).getPhoto());
        View surface = activity.mainView.getChildAt(0);
        int[] at = new int[2];
        surface.getLocationInWindow(at);
        // Scene coordinates scale by the surface size over ConfigScreen's size and then shift by
        // the surface's window position. For example, scene x 360 on a 720-wide scene drawn 480
        // wide maps to 240 plus the offset.
        int pixel = drawn.getPixel(at[0] + (int) (centre[0] * surface.getWidth() / ConfigScreen.SCREENWIDTH),
                at[1] + (int) (centre[1] * surface.getHeight() / ConfigScreen.SCREENHEIGHT));
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60);
    }

    @Test
    public void frameStripPickRelaysTheCellsToTheFramesRange() throws Exception {
        PhotoFrames love = new Gson().fromJson("{\"nameEn\":\"Love\",\"nameFolder\":\"Love\",\"totalFrame\":3,"
                + "\"defineFrame\":[{\"start\":1,\"end\":2,\"result\":1},{\"start\":3,\"end\":3,\"result\":2}],\"positionClick\":1}", PhotoFrames.class);
        final PhotoEditorActivity activity = EditorTest.start(new Intent()
                .putExtra("BUNDLE_KEY_PATH_FILE_FRAME", "stubs/content/APP/PhotoEditor/Frames/Love/frame1.png")
                .putExtra("BUNDLE_KEY_FRAME_SELECTED", love)
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TYPE_PHOTO_EDITOR.PHOTO_FRAME));
        // The served frame starts with a single cell.
        assertEquals(1, activity.getRectangleMain().getChildByIndex(0).getChildCount());
        TestUtil.tap(activity.findViewById(R.id.btnFrame));
        final RecyclerView strip = (RecyclerView) activity.findViewById(R.id.horizontal_recycler_view);
        // RecyclerView holders exist only once laid out, so the wait is for position 2's holder.
        TestUtil.idleUntil(() -> strip.findViewHolderForAdapterPosition(2) != null);
        // The JSON maps frames 1 to 2 to result 1 and frame 3 to result 2. The picks at positions
        // 2 and 0 must give two cells and then one.
        TestUtil.tap(strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image_thumb_frame));
        TestUtil.idleUntil(() -> activity.getRectangleMain().getChildByIndex(0).getChildCount() == 2);

        // Cell 1 is selected before going back to one cell, so removing it must move the selection
        // to cell 0.
        activity.managerRectanglePhoto.setRectanglePhotoSelected(cell(activity, 1));
        TestUtil.tap(strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_thumb_frame));
        TestUtil.idleUntil(() -> activity.getRectangleMain().getChildByIndex(0).getChildCount() == 1);
        assertSame("the removed cell is no longer the selection", cell(activity, 0), activity.managerRectanglePhoto.getRectanglePhotoSelected());
    }

    @Test
    public void tattooStickerIsAddedHalfTransparentAndItsItemDragsAndDeletes() throws Exception {
        final PhotoEditorActivity activity = EditorTest.onePhoto(red);
        // The sticker is written into a Stickers/Tattoo folder with a dot-prefixed name. The
        // asserts expect it to be added at 0.5 alpha with its opacity slider shown.
        File tattoo = TestUtil.writePhoto(new File("target/photos/Stickers/Tattoo/.image_1.png"), 40, 40, Color.BLACK);
        TestUtil.tap(activity.findViewById(R.id.btnSticker));
        Intent stickers = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerActivity.class.getName(), stickers.getComponent().getClassName());
        shadowOf(activity).receiveResult(stickers, Activity.RESULT_OK, new Intent().putExtra("BUNDLE_KEY_STICKER_PATH", tattoo.getPath()));

        // Added items live in the main rectangle's third child.
        IEntity layer = activity.getRectangleMain().getChildByIndex(2);
        assertEquals(1, layer.getChildCount());
        Sprite item = (Sprite) layer.getChildByIndex(0);
        assertEquals(0.5f, item.getAlpha(), 0.01f);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutAlphaSticker).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seekBarAlphaSticker)).setProgress(80);
        assertEquals(0.8f, item.getAlpha(), 0.01f);

        float[] centre = sceneCentre(item);
        float x = item.getX();
        // Down at the sticker's centre, a move 30 scene units right, then up. The sticker's x must
        // follow by 30 within 2.
        TestUtil.touchScene(activity, MotionEvent.ACTION_DOWN, centre[0], centre[1]);
        TestUtil.touchScene(activity, MotionEvent.ACTION_MOVE, centre[0] + 30, centre[1]);
        TestUtil.touchScene(activity, MotionEvent.ACTION_UP, centre[0] + 30, centre[1]);
        assertEquals(x + 30, item.getX(), 2f);

        // A point 2 units in from the sticker's top right corner is mapped to scene coordinates
        // and tapped. After 100 ms of looper time the item must be gone.
        float[] corner = {item.getWidth() - 2, 2};
        item.getLocalToSceneMatrix().mapPoints(corner);
        TestUtil.touchScene(activity, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        TestUtil.touchScene(activity, MotionEvent.ACTION_UP, corner[0], corner[1]);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, layer.getChildCount());
    }

    private static float[] sceneCentre(Sprite sprite) {
        // The local centre goes through the local-to-scene matrix, so it stays right for moved,
        // scaled or rotated sprites.
        float[] point = {sprite.getWidth() / 2, sprite.getHeight() / 2};
        sprite.getLocalToSceneMatrix().mapPoints(point);
        return point;
    }

    @Test
    public void textItemAppearsInTheSavedImage() throws Exception {
        PhotoEditorActivity activity = EditorTest.onePhoto(red);
        TestUtil.tap(activity.findViewById(R.id.btnText));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_input_text)).setText("HHHH");
        dialog.findViewById(R.id.btn_text_ok).performClick();

        Bitmap saved = EditorTest.save(activity);
        int dark = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            int pixel = saved.getPixel(x, saved.getHeight() / 2);
            if (Color.red(pixel) < 80) {
                dark++;
            }
        }
        assertTrue(dark > 5);
    }

    @Test
    public void cropAndChangePhotoReplaceTheCellsPhoto() throws Exception {
        PhotoEditorActivity activity = EditorTest.onePhoto(red);
        final RectanglePhoto cell = activity.managerRectanglePhoto.getRectanglePhotoSelected();
        TestUtil.tap(activity.findViewById(R.id.btnCrop));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("BUNDLE_KEY_PATH_FILE_CROP", blue.getPath()));
        // The crop result's blue photo must replace the cell's bitmap. The change-photo pick of
        // halves must then give it width 100.
        TestUtil.idleUntil(() -> cell.getBitmap().getPixel(1, 1) == Color.BLUE);

        TestUtil.tap(activity.findViewById(R.id.btnChangePhoto));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, pick.getIntExtra("KEY_ACTION", -1));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", halves.getPath()));
        TestUtil.idleUntil(() -> cell.getBitmap().getWidth() == 100);
    }

    @Test
    public void blurCapturesThePhotoAndItsResultReplacesItAndClearsTheItems() throws Exception {
        final PhotoEditorActivity activity = EditorTest.onePhoto(red);
        // A 10x10 item is added first, so the blur result can be shown to clear the item layer.
        activity.onStickerEmoticonClick(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), -1);
        TestUtil.tap(activity.findViewById(R.id.btnBlur));
        TestUtil.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent blur = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlurActivity.class.getName(), blur.getComponent().getClassName());
        // Blur must first write the captured photo to a file and pass its path in the intent.
        assertTrue(new File(blur.getStringExtra("BUNDLE_KEY_PATH_FILE_BLUR")).isFile());

        shadowOf(activity).receiveResult(blur, Activity.RESULT_OK, new Intent().putExtra("BUNDLE_KEY_PATH_FILE_BLUR", blue.getPath()));
        final IEntity layer = activity.getRectangleMain().getChildByIndex(2);
        // After the result, the item layer must be empty and the cell must show the returned blue
        // photo.
        TestUtil.idleUntil(() -> layer.getChildCount() == 0);
        assertEquals(Color.BLUE, activity.managerRectanglePhoto.getRectanglePhotoSelected().getBitmap().getPixel(1, 1));
    }

    @Test
    public void oneFingerDragsACollagePhotoAndTwoPinchAndRotateIt() throws Exception {
        PhotoEditorActivity activity = collage();
        RectanglePhoto left = cell(activity, 0);
        float[] centre = sceneCentre(left.getPhoto());
        float x = left.getPhoto().getX();
        TestUtil.touchScene(activity, MotionEvent.ACTION_DOWN, centre[0], centre[1]);
        TestUtil.touchScene(activity, MotionEvent.ACTION_MOVE, centre[0] + 20, centre[1]);
        TestUtil.touchScene(activity, MotionEvent.ACTION_UP, centre[0] + 20, centre[1]);
        // A 20-unit drag of cell 0's photo must move its x by 20, within 3.
        assertEquals(x + 20, left.getPhoto().getX(), 3f);

        // cx and cy place the point at cell 0's centre in scene coordinates. x is half the cell
        // width counted from zero, and y adds the cell's offset to the main rectangle's.
        float cx = left.getWidth() / 2;
        float cy = left.getY() + left.getHeight() / 2 + activity.getRectangleMain().getY();
        // The second finger's down carries pointer index 1 shifted into the action, as MotionEvent
        // encodes it.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        TestUtil.touchScene(activity, MotionEvent.ACTION_DOWN, cx - 30, cy);
        TestUtil.touchScene(activity, secondDown, cx - 30, cy, cx + 30, cy);
        // The second finger goes from (cx+30, cy) to (cx+40, cy+50). The finger gap grows from 60
        // to about 86, a ratio of about 1.43, and turns about 35.5 degrees, so the scale passes
        // 1.1 and the angle lies between 10 and 90.
        TestUtil.touchScene(activity, MotionEvent.ACTION_MOVE, cx - 30, cy, cx + 40, cy + 50);
        assertTrue(left.getPhoto().getScaleX() > 1.1f);
        // Folds the rotation into 0 to 360. For example, -325 becomes 35.
        float turned = (left.getPhoto().getRotation() % 360 + 360) % 360;
        assertTrue(turned > 10f && turned < 90f);
    }
}

/*
 * Runs a photo editor on an AndEngine scene in one of three modes read from the intent extras:
 * single photo, collage or frame. onCreate reads the mode, paths and style indices and builds the
 * Android tool panels. onCreateScene then calls showStart, which builds the scene layers on a
 * background task and loads the first photo, layout or frame. Toolbar callbacks open pickers,
 * sub-screens and dialogs, and their results come back through onActivityResult into the selected
 * photo cell. Save, share and blur each capture the screen region worked out by
 * calculateRectangleCapture, and the static isSave flag decides whether back leaves at once or
 * asks first.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import base.libs.andengine.BaseGame;
import base.libs.andengine.ConfigScreen;
import base.libs.myinterface.IClose;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.AppUtils;
import com.selravik.photo.frame.collage.frame.BuildConfig;
import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.RequestCode;
import com.selravik.photo.frame.collage.frame.ui.components.DefinePhotoCollage;
import com.selravik.photo.frame.collage.frame.ui.components.HandlerTools;
import com.selravik.photo.frame.collage.frame.ui.components.ListColor;
import com.selravik.photo.frame.collage.frame.ui.components.ListFilter;
import com.selravik.photo.frame.collage.frame.ui.components.ListFrame;
import com.selravik.photo.frame.collage.frame.ui.components.ListLayout;
import com.selravik.photo.frame.collage.frame.ui.components.ManagerRectanglePhoto;
import com.selravik.photo.frame.collage.frame.ui.components.MyFile;
import com.selravik.photo.frame.collage.frame.ui.components.MyScreenCapture;
import com.selravik.photo.frame.collage.frame.ui.components.RectangleBaseClipping;
import com.selravik.photo.frame.collage.frame.ui.components.RectangleFilter;
import com.selravik.photo.frame.collage.frame.ui.components.RectangleFrame;
import com.selravik.photo.frame.collage.frame.ui.components.RectangleTextAndSticker;
import com.selravik.photo.frame.collage.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.photo.frame.collage.frame.ui.components.ToolsBottom;
import com.selravik.photo.frame.collage.frame.ui.components.ToolsMasterBottom;
import com.selravik.photo.frame.collage.frame.ui.components.ToolsTop;
import com.selravik.photo.frame.collage.frame.ui.dialog.DialogConfirm;
import com.selravik.photo.frame.collage.frame.ui.dialog.DialogInputText;
import com.selravik.photo.frame.collage.frame.ui.interfaces.IBitmap;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnCapture;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnFrame;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnLayoutTools;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnListColor;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnListFilter;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnListFrame;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnListLayout;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnLoadImageFromURL;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnManagerViewCenter;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnSetSpriteForTools;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnToolsMasterBottom;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnToolsTop;
import com.selravik.photo.frame.collage.frame.ui.model.DefineFrameForFrame;
import com.selravik.photo.frame.collage.frame.ui.model.PhotoFrames;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.util.color.Color;

public class PhotoEditorActivity extends BaseGame implements
        OnToolsMasterBottom, OnLayoutTools, OnFrame, OnManagerViewCenter,
        OnListFilter, ActivityCompat.OnRequestPermissionsResultCallback,
        OnSetSpriteForTools, OnToolsTop, OnListLayout, OnListFrame,
        OnListColor {
    private static final String TAG = "PhotoEditorActivity";
    private ListFilter listFilter;
    private DialogInputText dialogInputText;
    private ListColor listColor;
    private MyScreenCapture myScreenCapture;
    /**
     * Image paths for collage mode, taken from the extras and handed to autoLoadPhoto in iniUI.
     * PICK_IMAGE action 0 replaces it. In the other modes it stays null unless that action runs.
     */
    private ArrayList<String> pathList;
    /**
     * Source file of the single-photo edit. Blur, crop and single-image pick results replace it,
     * and cropPhoto reads it, so a crop after a blur works on the blurred file.
     */
    private String pathFileEditor;
    /**
     * Frame image path for frame mode. It is set from the extras, from PICK_IMAGE action 1 in
     * frame mode, and from the frames screen result.
     */
    private String pathFileFrame;
    /**
     * When true, the sticker button switches to its tattoo form and the flag is forwarded to the
     * sticker screen.
     */
    private boolean isSortTab;
    private PhotoFrames mPhotoCategorySelected;
    private ListLayout listLayout;
    /**
     * Static, so it outlives a single instance; onCreate resets it to true. Each edit (sticker,
     * text, flip, zoom, rotate, delete) sets it false and each successful capture sets it true.
     * onBackPressed reads it to choose between leaving and the confirm dialog.
     */
    public static boolean isSave = true;
    /**
     * Grid style index, -1 until onCreate sets it. Single-photo mode uses 1, collage mode reads it
     * from extras, and frame mode derives it with getDefineStyle. It is part of the layout
     * download path.
     */
    private int indexGridStyle = -1;
    /**
     * Zero-based image layout index inside the grid style. Layout URLs use it plus one, so 0 asks
     * for image 1.
     */
    private int indexOfStyle = -1;
    public ToolsMasterBottom toolsMasterBottom;
    /**
     * Width of the capture region, recomputed by calculateRectangleCapture before each capture and
     * also updated by onReload.
     */
    public static int PW_PHOTO = 0;
    public static int PH_PHOTO = 0;
    /**
     * Subtracted from the screen height in addRectangleMain when the main rectangle's height is
     * worked out.
     */
    public static int HEIGHT_LAYOUT_BANNER_ADS = 0;
    private int typeFrame = -1;
    private ListFrame listFrame;
    /**
     * Editing mode that almost every branch below switches on. It is set once in onCreate, and a
     * setter is public.
     */
    private TYPE_PHOTO_EDITOR type_photo_editor;
    /**
     * Created in iniUI on the background task, so it is null until the scene has started. Only
     * startSavePhoto checks for null before use.
     */
    public ManagerRectanglePhoto managerRectanglePhoto;

    private ToolsTop toolsTop;
    private ToolsBottom toolsBottom;
    /**
     * Set when a blur result is loaded; other code reads it through the getter and can clear it
     * with the setter.
     */
    private boolean isActivityBlurReturn = false;
    public RectangleFilter rectangleFilter;
    /**
     * Root container in the scene. Every photo cell and overlay layer is attached to it as a
     * child, so moving or resizing it moves the whole edit. Its first size comes from
     * addRectangleMain, and frame loads later refit it in autoResizeFollowFrame.
     */
    private RectangleFrame rectangleMain;
    private boolean isActivityCropReturn = false;
    /**
     * Holds the overlay frame or layout sprite. It is created at the main rectangle's size, and
     * getFrame() stays null until a frame has loaded.
     */
    private RectangleFrame rectangleFrame;
    public RectangleTextAndSticker rectangleTextAndSticker;

    /**
     * Shared callback for the camera and gallery results. It refreshes the filter
     * list's original thumbnail from the selected cell's bitmap, and does nothing when no cell is
     * selected or its bitmap is null.
     */
    private IClose iClose = new IClose() {
        @Override
        public void onClose() {
            if (managerRectanglePhoto.getRectanglePhotoSelected() != null) {
                Bitmap bitmap = managerRectanglePhoto.getRectanglePhotoSelected().getBitmap();
                if (bitmap != null) {
                    listFilter.setBackgroundForBgItemOrigin(bitmap);
                }
            }
        }
    };
    /**
     * Packed ARGB colour for the frame tint and cell backgrounds. The default -1 has every bit
     * set, so red, green, blue and alpha all read 255 and the tint factors come out as 1, 1, 1, 1.
     */
    private int colorFrame = -1;

    @Override
    public void iniConfigScreen() {
        // The orientation is set after super runs, so this fixed portrait value is the one in
        // place once the method returns.
        super.iniConfigScreen();
        ConfigScreen.mScreenOrientation = ScreenOrientation.PORTRAIT_FIXED;
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // Multi-touch is switched on before super builds mEngineOptions, which this method then
        // returns.
        setMultiTouch(true);
        super.onCreateEngineOptions();
        return mEngineOptions;
    }

    @Override
    protected void onSetContentView() {
        super.onSetContentView();
        // The GL render surface is built by hand and added at child index 0 of mainView. In a
        // FrameLayout, children with higher indices draw on top, so the tool panels in the
        // inflated layout appear above the scene.
        mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);
        View v = View.inflate(this, R.layout.activity_main, null);
        mainView = (FrameLayout) v.findViewById(R.id.mainView);

        mainView.addView(mRenderSurfaceView, 0);
        layoutAdmob = (LinearLayout) v.findViewById(R.id.layoutAdmob);
        setContentView(v);
        ManagerAds.getInstance(this).reloadAds(this);
    }

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        // Runs super first; the engine's scene is created later, so the panels built at the end of
        // this method already exist when showStart's background work reads their heights.
        super.onCreate(pSavedInstanceState);
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        type_photo_editor = TYPE_PHOTO_EDITOR.PHOTO_EDITOR;
        Bundle bundle = getIntent().getExtras();
        // Without extras the activity finishes, while the widgets below are still built.
        if (bundle != null) {
            isSortTab = bundle.getBoolean("IS_SORT_TAB", false);
            type_photo_editor = (TYPE_PHOTO_EDITOR) bundle.getSerializable("BUNDLE_KEY_TYPE_PHOTO_EDITOR");
            L.e(TAG, "type_photo_editor = " + type_photo_editor);
            if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                // Single-photo mode uses fixed style values, which DefinePhotoCollage.getDefine
                // turns into the cell layout.
                indexGridStyle = 1;
                indexOfStyle = 0;
                pathFileEditor = bundle.getString("BUNDLE_KEY_PATH_FILE_EDITOR", "");
                L.e(TAG, "pathFileEditor = " + pathFileEditor);
            } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                // Collage mode takes the grid style and image index picked on the previous screen,
                // and the layout list is built for that grid style.
                indexGridStyle = bundle.getInt("BUNDLE_KEY_GRID_STYLE");
                indexOfStyle = bundle.getInt("BUNDLE_KEY_IMAGE_INDEX");
                pathList = bundle.getStringArrayList("BUNDLE_KEY_LIST_IMG_PICK");
                listLayout = new ListLayout(this, mainView, indexGridStyle);
                L.e(TAG, "pathList = " + pathList.toString());
            } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
                pathFileFrame = bundle.getString("BUNDLE_KEY_PATH_FILE_FRAME", "");
                typeFrame = bundle.getInt("BUNDLE_KEY_PHOTO_FRAME_TYPE", -1);
                // Frame mode reads the chosen frame category and maps its clicked position to a
                // grid style before the frame list is built.
                mPhotoCategorySelected = (PhotoFrames) getIntent().getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");
                indexGridStyle = getDefineStyle();
                listFrame = new ListFrame(this, mainView, mPhotoCategorySelected);
                L.e(TAG, "pathFileFrame = " + pathFileFrame);
                L.e(TAG, "typeFrame = " + typeFrame);
            }
            L.e(TAG, "indexGridStyle = " + indexGridStyle);
            L.e(TAG, "indexOfStyle = " + indexOfStyle);
        } else {
            finish();
        }
        // Reset because the static flag may hold false from an earlier editor instance.
        isSave = true;
        // These panels must exist before the scene starts: addRectangleMain and
        // autoResizeFollowFrame read toolsMasterBottom and toolsTop heights.
        toolsMasterBottom = new ToolsMasterBottom(this);
        toolsMasterBottom.findID(mainView);
        toolsTop = new ToolsTop(this, mainView);
        toolsBottom = new ToolsBottom(this, mainView);
        listFilter = new ListFilter(this, mainView);
        listColor = new ListColor(this, mainView);
        // Sort-tab mode relabels the sticker entry as tattoo; the same flag makes tattoo stickers
        // semi-transparent when they return.
        if (isSortTab) {
            toolsMasterBottom.changeIconAndTextStickerToTattoo();
        }
    }

    /**
     * Scans the category's define ranges in order and returns the result of the first range whose
     * inclusive start..end holds the clicked position. It returns 0 when none match. For example,
     * with ranges 0..4→2 and 5..9→3, position 6 gives 3 and position 12 gives 0.
     */
    public int getDefineStyle() {
        List<DefineFrameForFrame> listDefineFrames = mPhotoCategorySelected.getDefineFrame();
        int positionClick = mPhotoCategorySelected.getPositionClick();
        int size = listDefineFrames.size();
        for (int i = 0; i < size; i++) {
            DefineFrameForFrame defineFrameForFrame = listDefineFrames.get(i);
            if (defineFrameForFrame.start <= positionClick && positionClick <= defineFrameForFrame.end) {
                return defineFrameForFrame.result;
            }
        }
        return 0;
    }

    @Override
    protected Scene onCreateScene() {
        super.onCreateScene();
        // With binding on action down, an area touched first keeps receiving its move and up
        // events. Front-to-back traversal gives the topmost entity the touch before the ones under
        // it.
        mainScene.setTouchAreaBindingOnActionDownEnabled(true);
        mainScene.setOnAreaTouchTraversalFrontToBack();
        // Starts the background build of the scene content. The scene is returned empty and filled
        // once iniUI runs.
        showStart();
        return mainScene;
    }

    /**
     * Order matters here. The main rectangle comes first because every layer is sized from it.
     * Then come the photo cells, the frame, text and stickers, and the filter. Later children draw
     * on top, so the filter layer covers everything and the frame covers the cells.
     */
    void iniUI() {
        myScreenCapture = new MyScreenCapture();
        addRectangleMain();
        managerRectanglePhoto = new ManagerRectanglePhoto(this);
        managerRectanglePhoto.onLoadResource();
        // Frame mode lays out cells from the grid style alone, while the other modes also pass the
        // image index.
        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
            L.e("iniUI = AAAAAAAA");
            managerRectanglePhoto.addRectanglePhoto(this, rectangleMain,
                    DefinePhotoCollage.getDefine(rectangleMain, indexGridStyle));

        } else {
            managerRectanglePhoto.addRectanglePhoto(this, rectangleMain,
                    DefinePhotoCollage.getDefine(rectangleMain, indexGridStyle, indexOfStyle));

        }
        // Loads the collage images into the cells; in the other modes pathList is usually null.
        managerRectanglePhoto.autoLoadPhoto(pathList);
        rectangleFrame = new RectangleFrame(this, 0, 0, rectangleMain.getWidth(), rectangleMain.getHeight(), mVertexBufferObjectManager);
        rectangleMain.attachChild(rectangleFrame);
        rectangleTextAndSticker = new RectangleTextAndSticker(this, 0, 0, rectangleMain.getWidth(), rectangleMain.getHeight(), mVertexBufferObjectManager);
        // Sprite selection and resize events from the sticker layer come back to this activity
        // through OnSetSpriteForTools.
        rectangleTextAndSticker.setOnSetSpriteForTools(this);
        rectangleTextAndSticker.onLoadResource();
        rectangleTextAndSticker.onAttach();
        rectangleMain.attachChild(rectangleTextAndSticker);
        rectangleFilter = new RectangleFilter(this, 0, 0, rectangleMain.getWidth(), rectangleMain.getHeight(), mVertexBufferObjectManager);
        rectangleMain.attachChild(rectangleFilter);
        // Filter list and filter layer are linked both ways: the list drives the layer, and the
        // layer reports back to the list.
        listFilter.setRectangleFilter(rectangleFilter);
        rectangleFilter.setListFilter(listFilter);
    }

    /**
     * The loading indicator is shown and the background task started on the UI thread.
     * onDoBackGround builds the scene content, and onCompleted hides the indicator and starts the
     * mode's first download or photo load.
     */
    public void showStart() {
        IDoBackGround mIDoBackGround = new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                iniUI();
                // The frame layer needs the bottom bar height, which is only known after the
                // panels from onCreate exist.
                rectangleFrame.setHeightLayoutBottom(toolsMasterBottom.getHeightLayoutBottom());
                if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
                    // In frame mode the frame loads without its own indicator because showStart's
                    // indicator is already showing.
                    loadFrameFromPathFile(false);
                }
            }

            @Override
            public void onCompleted() {
                UtilLib.getInstance().hideLoading();
                if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                    // Collage layout frames are fetched by grid style and one-based image number,
                    // so grid 3 with indexOfStyle 0 gives the path segment 3/1.png.
                    String url = BuildConfig.SERVER_ENDPOINT + "APP_DG/APP/PhotoEditor/Layout/" + indexGridStyle + "/" + (indexOfStyle + 1) + ".png";
                    rectangleFrame.downloadFrameFromURL(url, null);
                } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                    // Single-photo mode loads the source file into the selected cell. Its callback
                    // copies the loaded bitmap into the filter list as the unfiltered thumbnail.
                    managerRectanglePhoto.loadPhotoFromURI(Uri.fromFile(new File(pathFileEditor)), new IClose() {
                        @Override
                        public void onClose() {
                            Bitmap bitmap = managerRectanglePhoto.getRectanglePhotoSelected().getBitmap();
                            if (bitmap != null) {
                                listFilter.setBackgroundForBgItemOrigin(bitmap);
                            }
                        }
                    });
                }
            }
        };
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilLib.getInstance().showLoading(PhotoEditorActivity.this);
                UtilLib.getInstance().doBackGround(mIDoBackGround);
            }
        });
    }

    /**
     * Loads pathFileFrame into the frame layer, then refits the main rectangle, cells and overlays
     * to the frame's size. The flag chooses whether the frame layer shows its own loading
     * indicator.
     */
    private void loadFrameFromPathFile(boolean isShowLoading) {
        rectangleFrame.loadFrameFromPathFile(Uri.fromFile(new
                File(pathFileFrame)), new IClose() {
            @Override
            public void onClose() {
                autoResizeFollowFrame();
            }
        }, isShowLoading);
    }

    /**
     * The space between the top and bottom bars decides the vertical position. A frame taller than
     * that space starts at y 0; a shorter one sits just under the top bar. For example, a 1920
     * screen with bars of 150 and 250 leaves 1520, so a 1600-high frame goes to y 0.
     */
    private void autoResizeFollowFrame() {
        int heightView = ConfigScreen.SCREENHEIGHT
                - (toolsTop.getHeightViewLayoutTop()
                + toolsMasterBottom.getHeightLayoutBottom());
        Sprite frame = rectangleFrame.getFrame();
        if (frame != null && frame.getHeight() > heightView) {
            rectangleMain.setY(0f);
        } else {
            float pYNewRectangleMain = toolsTop.getHeightViewLayoutTop();
            rectangleMain.setY(pYNewRectangleMain);
        }
        // Centres the frame horizontally: with a 1080-wide screen and a 900-wide frame, x is 540 -
        // 450 = 90.
        float pX = (ConfigScreen.SCREENWIDTH / 2) - (frame.getWidth() / 2f);
        rectangleMain.setWidth(frame.getWidth());
        rectangleMain.setHeight(frame.getHeight());
        rectangleMain.setWidth(frame.getWidth());
        rectangleMain.setX(pX);
        // Cells are refitted to the new size with the same mode-dependent call as iniUI. The
        // sticker and filter layers then take the frame's height and bounds so they cover the
        // frame.
        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
            managerRectanglePhoto.autoResize(rectangleMain, indexGridStyle);
        } else {
            managerRectanglePhoto.autoResize(rectangleMain, indexGridStyle, indexOfStyle);
        }

        rectangleTextAndSticker.setHeight(frame.getHeight());
        rectangleTextAndSticker.resizeRectangleContent(frame, false);
        rectangleFilter.resizeRectangleFilter(frame);
    }

    /**
     * Downloads the current collage layout again from the stored indices and refits the cells once
     * it arrives. A failed download leaves everything as it was.
     */
    public void reloadFrame() {
        String url = BuildConfig.SERVER_ENDPOINT + "APP_DG/APP/PhotoEditor/Layout/" + indexGridStyle + "/" + (indexOfStyle + 1) + ".png";
        rectangleFrame.downloadFrameFromURL(url, new OnLoadImageFromURL() {
            @Override
            public void onCompleted(Bitmap mBitmap) {
                managerRectanglePhoto.autoResize(rectangleMain, indexGridStyle, indexOfStyle);
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. super.onActivityResult is called afterwards in
        // every case.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCode.CHOOSE_PHOTO_VIA_CAMERA) {
                // The camera wrote into the same internal file that pickCamera passed as
                // EXTRA_OUTPUT, so the photo is read back through a plain file URI to that path.
                File path = new File(getFilesDir(), AppConst.PATH_FILE_SAVE_TEMP);
                if (!path.exists()) {
                    path.mkdirs();
                }
                File imageFile = new File(path, "image.jpg");
                Uri uri = Uri.fromFile(imageFile);
                managerRectanglePhoto.loadPhotoFromURI(uri, iClose);
                revokeGrantUriPermission(uri);
            } else if (requestCode == RequestCode.CHOOSE_PHOTO_VIA_FILE) {
                Uri uri = data.getData();
                // A gallery result without a URI is ignored. An exception while loading shows an
                // error message instead of crashing.
                if (uri != null) {
                    try {
                        managerRectanglePhoto.loadPhotoFromURI(uri, iClose);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        T.show(R.string.error_pick_image);
                    }

                }
            } else if (requestCode == RequestCode.STICKER_SCREEN) {
                if (data != null) {
                    String path = data.getStringExtra("BUNDLE_KEY_STICKER_PATH");
                    L.d(TAG, "STICKER PATH >>" + path);
                    // -1 is passed when the path has no tattoo marker, and addItem decides what
                    // that alpha means. A sticker file that fails to decode is dropped without a
                    // message.
                    int alphaSticker = -1;
                    // tattoo stickers are drawn semi-transparent
                    if(path.contains("Tattoo")){
                        alphaSticker = AppConst.ALPHA_STICKER_TATTOO;
                    }
                    L.d(TAG,"STICKER ALPHA >>" + alphaSticker);
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        onStickerEmoticonClick(bitmap, alphaSticker);
                    }
                }
            } else if (requestCode == RequestCode.BLUR) {
                isActivityBlurReturn = true;
                // The blurred file becomes the new source path, so a later crop starts from the
                // blurred image.
                pathFileEditor = data.getStringExtra("BUNDLE_KEY_PATH_FILE_BLUR");
                Uri uri = Uri.fromFile(new File(pathFileEditor));
                managerRectanglePhoto.loadPhotoFromURI(uri, new IClose() {
                    @Override
                    public void onClose() {
                        // Text and stickers are removed because the blurred image came from a
                        // screen capture that already holds them; keeping the live items would
                        // draw them twice.
                        rectangleTextAndSticker.removeAllItem();
                        Bitmap bitmap = managerRectanglePhoto.getRectanglePhotoSelected().getBitmap();
                        if (bitmap != null) {
                            listFilter.setBackgroundForBgItemOrigin(bitmap);
                        }

                    }
                });
            } else if (requestCode == RequestCode.PICK_IMAGE) {
                // actionPicPhoto records which pickImage call opened the picker, since both use
                // request code PICK_IMAGE.
                if (actionPicPhoto == 0) {
                    pathList = data.getExtras().getStringArrayList("KEY_DATA_RESULT");
                    // Action 0 stores the new list only; no photos load here.
                } else if (actionPicPhoto == 1) {
                    // Action 1 returns one path. It becomes the editor source or the frame path
                    // depending on mode, and in collage mode it is only loaded into the selected
                    // cell.
                    final String pathFileImageResult = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
                    if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                        pathFileEditor = pathFileImageResult;
                    } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
                        pathFileFrame = pathFileImageResult;
                    }
                    UtilLib.getInstance().showLoading(this);
                    // The load runs behind the loading indicator. Only in single-photo mode does
                    // the new bitmap also become the filter list's original thumbnail.
                    UtilLib.getInstance().doBackGround(new IDoBackGround() {
                        @Override
                        public void onDoBackGround(boolean isCancelled) {
                            managerRectanglePhoto.loadPhotoFromURI(Uri.fromFile(new File(pathFileImageResult)), new IClose() {
                                @Override
                                public void onClose() {
                                    Bitmap bitmap = managerRectanglePhoto.getRectanglePhotoSelected().getBitmap();
                                    if (bitmap != null && type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                                        listFilter.setBackgroundForBgItemOrigin(bitmap);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCompleted() {
                            UtilLib.getInstance().hideLoading();
                        }
                    });
                }
            } else if (requestCode == RequestCode.CROP) {
                isActivityCropReturn = true;
                // A cropped result replaces the source path like blur does, but existing text and
                // stickers stay on the canvas.
                pathFileEditor = data.getStringExtra("BUNDLE_KEY_PATH_FILE_CROP");
                Uri uri = Uri.fromFile(new File(pathFileEditor));
                managerRectanglePhoto.loadPhotoFromURI(uri, new IClose() {
                    @Override
                    public void onClose() {
                        Bitmap bitmap = managerRectanglePhoto.getRectanglePhotoSelected().getBitmap();
                        if (bitmap != null) {
                            listFilter.setBackgroundForBgItemOrigin(bitmap);
                        }

                    }
                });
            } else if (requestCode == RequestCode.PHOTO_FRAMES_SCREEN) {
                // The frames screen returns a new frame file, loaded with its own indicator since
                // no other is showing at this point.
                pathFileFrame = data.getStringExtra("BUNDLE_KEY_FRAME_PATH");
                loadFrameFromPathFile(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Revokes the same flags granted in pickCamera. Here it is revoked on a file: URI, not the
     * content: URI that was granted.
     */
    private void revokeGrantUriPermission(Uri uri) {
        revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * By default the main rectangle is full screen width and as tall as the screen minus the
     * bottom bar and banner height. Collage mode makes it a square of screen width, centred (x 0),
     * and places it 5% of screen height below the top bar. For example, a 1920-high screen with a
     * 150 top bar gives y = 96 + 150 = 246.
     */
    void addRectangleMain() {
        float pX = 0f;
        float pY = 0f;
        float widthRectangleMain = ConfigScreen.SCREENWIDTH;
        float heightViewPhoto = ConfigScreen.SCREENHEIGHT
                - toolsMasterBottom.getHeightLayoutBottom()
                - HEIGHT_LAYOUT_BANNER_ADS;
        float heightRectangleMain = heightViewPhoto;


        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
            heightRectangleMain = widthRectangleMain;
            pX = (ConfigScreen.SCREENWIDTH / 2) - (widthRectangleMain / 2f);
            pY = (ConfigScreen.SCREENHEIGHT / 100f) * 5f + toolsTop.getHeightViewLayoutTop();
        }

        rectangleMain = new RectangleFrame(this, pX, pY, widthRectangleMain, heightRectangleMain, mVertexBufferObjectManager);
        mainScene.attachChild(rectangleMain);
    }

    /**
     * Works out the screen region handed to MyScreenCapture. In single-photo mode, the region is
     * the selected cell's scaled photo, limited to the cell's size. In the other modes it is the
     * main rectangle's size and position. The start y is counted up from the screen bottom: height
     * 1920, capture height 800 and pY 200 give 920.
     */
    private void calculateRectangleCapture() {
        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
            PW_PHOTO = managerRectanglePhoto.getRectanglePhotoSelected().getWidthScaledPhoto();
            PH_PHOTO = managerRectanglePhoto.getRectanglePhotoSelected().getHeightScalePhoto();
            // The sprite's y belongs to its unscaled height. Subtracting half the difference from
            // the scaled height moves pY to the scaled image's top edge: scaled 1000 against
            // sprite 800 lowers pY by 100.
            int distanceScale = (int) ((PH_PHOTO - managerRectanglePhoto.getRectanglePhotoSelected().getPhoto().getHeight()) / 2f);
            int pY = (int) managerRectanglePhoto.getRectanglePhotoSelected().getPhoto().getY() - distanceScale;
            // When the scaled photo is taller than the cell, the capture is limited to the cell
            // height and starts at the cell's top.
            if (PH_PHOTO > (int) managerRectanglePhoto.getRectanglePhotoSelected().getHeight()) {
                PH_PHOTO = (int) managerRectanglePhoto.getRectanglePhotoSelected().getHeight();
                pY = 0;
            }
            if (PW_PHOTO > (int) managerRectanglePhoto.getRectanglePhotoSelected().getWidth()) {
                PW_PHOTO = (int) managerRectanglePhoto.getRectanglePhotoSelected().getWidth();
            }
            int pHeightCapture = PH_PHOTO;
            int pWidthCapture = PW_PHOTO;
            // Horizontally the region is centred on the screen: width 1080 and photo 900 start at
            // x 90.
            int xStartCapture = (ConfigScreen.SCREENWIDTH - PW_PHOTO) / 2;
            int yStartCapture = (ConfigScreen.SCREENHEIGHT - PH_PHOTO - pY);
            myScreenCapture.set(xStartCapture, yStartCapture, pWidthCapture, pHeightCapture);
        } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE
                || type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
            PH_PHOTO = (int) rectangleMain.getHeight();
            PW_PHOTO = (int) rectangleMain.getWidth();
            int pY = (int) rectangleMain.getY();
            int pHeightCapture = PH_PHOTO;
            int pWidthCapture = PW_PHOTO;
            int xStartCapture = (ConfigScreen.SCREENWIDTH - PW_PHOTO) / 2;
            int yStartCapture = (ConfigScreen.SCREENHEIGHT - PH_PHOTO - pY);
            myScreenCapture.set(xStartCapture, yStartCapture, pWidthCapture, pHeightCapture);
        }
    }

    private void goStickerScreen() {
        Intent intent = new Intent(this, StickerActivity.class);
        // The sort-tab flag is forwarded so the sticker screen opens in the same form; its pick
        // returns as STICKER_SCREEN.
        intent.putExtra("IS_SORT_TAB", isSortTab);
        startActivityForResult(intent, RequestCode.STICKER_SCREEN);
    }

    /**
     * A null dialog is ignored. The fragment tag is the dialog's class name.
     */
    public void showDialog(DialogFragment dialogFragment) {
        if (dialogFragment != null) {
            dialogFragment.show(getSupportFragmentManager().beginTransaction(), dialogFragment.getClass().getCanonicalName());
        }
    }

    /**
     * Shows a message when there is no selected photo yet. Otherwise it hides sticker selection
     * borders and delete buttons so they are not captured. It then computes the region and
     * captures it as JPEG under a time-stamped name. Success clears the unsaved flag and opens the
     * saved-photo screen after the full-screen ad.
     */
    void startSavePhoto() {
        if (managerRectanglePhoto == null || managerRectanglePhoto.getRectanglePhotoSelected() == null
                || managerRectanglePhoto.getRectanglePhotoSelected().getPhoto() == null) {
            T.show(R.string.message_add_photo);
        } else {
            MyFile.init(this);
            rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();
            calculateRectangleCapture();
            // The capture format is a static field of ScreenCapture, so it is set again before
            // every capture.
            ScreenCapture.SC_FORMAT_IMAGE_SAVE = ScreenCapture.FORMAT_IMAGE_SAVE.JPEG;
            myScreenCapture.capture(this, "Picture" + System.currentTimeMillis() + ".jpg", AppConst.ACTION_SAVE, new OnCapture() {
                @Override
                public void onSuccess(final String pathFile) {
                    isSave = true;
                    UtilLib.getInstance().handlerDoWork(new IHandler() {
                        @Override
                        public void doWork() {
                            showSaveWithAdsDialog(pathFile);
                        }
                    });

                }

                @Override
                public void onFail() {
                    L.e("onSave onFail");
                    showSaveError();
                }
            });
        }
    }

    /** Tells the user that a capture failed, on the main thread like the capture's success. */
    private void showSaveError() {
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                T.show(R.string.error_save_image);
            }
        });
    }

    /**
     * The saved-photo screen opens from the ad's close callback, whatever the isShowAds argument
     * says, so it follows the ad whether or not one was shown.
     */
    private void showSaveWithAdsDialog(final String pathFile) {
        ManagerAds.getInstance(this).showFullBanner(new ManagerAds.OnListenerManagerAds() {
            @Override
            public void OnCloseAds(boolean isShowAds) {
                showSaveDialog(pathFile);
            }
        });
    }

    private void showSaveDialog(String path) {
        Intent intent = new Intent(this, SavedPhotoActivity.class);
        intent.putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", path);
        startActivity(intent);
    }

    /**
     * Same capture steps as startSavePhoto, but under a fixed file name with the share action. On
     * success it shares the image with text holding the store page for this package, prefixed with
     * a message picked by the locale check.
     */
    public void startSavePhotoForShare() {
        if (managerRectanglePhoto.getRectanglePhotoSelected().getPhoto() == null) {
            T.show(R.string.message_add_photo);
        } else {
            MyFile.init(this);
            rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();
            calculateRectangleCapture();
            ScreenCapture.SC_FORMAT_IMAGE_SAVE = ScreenCapture.FORMAT_IMAGE_SAVE.JPEG;
            myScreenCapture.capture(this, ".share.png.jpg", AppConst.ACTION_SHARE, new OnCapture() {
                @Override
                public void onSuccess(final String pathFile) {
                    isSave = true;
                    UtilLib.getInstance().handlerDoWork(new IHandler() {
                        @Override
                        public void doWork() {
                            String msg = "https://play.google.com/store/apps/details?id=" + getPackageName();
                            if (AppUtils.isLocaleVn()) {
                                msg = "Ảnh được tạo bởi: " + msg;
                            } else {
                                msg = "Photo create by: " + msg;
                            }
                            UtilLib.getInstance().shareImageAndText(PhotoEditorActivity.this, pathFile, getString(R.string.app_name), msg);
                        }
                    });

                }

                @Override
                public void onFail() {
                    L.e(TAG, "onSave onFail");
                    showSaveError();
                }
            });
        }
    }

    @Override
    public void onHideViewCenter() {

    }

    @Override
    public void onItemFrameClick(int idImg) {
        // Builds the frame image address from the item id. Clicks that arrive before iniUI has
        // created the frame layer are ignored.
        String url = BuildConfig.SERVER_ENDPOINT + "APP_DG/AmazingApplication/frame" + idImg + ".png";
        if (rectangleFrame != null) {
            rectangleFrame.downloadFrameFromURL(url, null);
        }
    }

    /**
     * A null sticker is ignored. A non-null one goes to the sticker layer with the given alpha and
     * marks the edit unsaved.
     */
    public void onStickerEmoticonClick(Bitmap mSticker, int alpha) {
        if (mSticker != null) {
            // The sticker type is the one onSetSpriteForTools checks for; OnTextClick uses the text
            // type.
            rectangleTextAndSticker.addItem(mSticker, AppConst.TYPE_STICKER, alpha);
            isSave = false;
        }
    }

    /**
     * Loads the filter image for the tapped index into the filter layer. Once it arrives, the
     * strength seek bar is shown through handlerDoWork; a failed load shows nothing.
     */
    @Override
    public void OnItemFilterClick(int index) {
        String url = BuildConfig.SERVER_ENDPOINT + "APP_DG/APP/PhotoEditor/Filter/filter" + index + ".jpg";
        rectangleFilter.load(url, new OnLoadImageFromURL() {
            @Override
            public void onCompleted(Bitmap mBitmap) {
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        listFilter.showLayoutSeekBar();
                    }
                });

            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Request codes: SAVE_PHOTO, SAVE_PHOTO_FOR_SHARE, CAMERA and BLUR. On a denial, if the system will no
     * longer show its prompt (shouldShowRequestPermissionRationale is false), the user is sent to
     * app settings. Otherwise an explanation dialog asks again with the same code.
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == RequestCode.SAVE_PHOTO) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startSavePhoto();
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openAppSettings();
            } else {
                showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.SAVE_PHOTO);
            }
        } else if (requestCode == RequestCode.SAVE_PHOTO_FOR_SHARE) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startSavePhotoForShare();
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openAppSettings();
            } else {
                showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.SAVE_PHOTO_FOR_SHARE);
            }
        } else if (requestCode == RequestCode.CAMERA) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.CAMERA)) {
                pickCamera(RequestCode.CHOOSE_PHOTO_VIA_CAMERA);
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                openAppSettings();
            } else {
                showDenyDialog(Manifest.permission.CAMERA, RequestCode.CAMERA);
            }
        } else if (requestCode == RequestCode.BLUR && AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            savePhotoForBlur();
        }
    }

    /**
     * The positive button asks for the same permission again with the same request code, so the
     * answer comes back through onRequestPermissionsResult. The negative button only closes the
     * dialog.
     */
    void showDenyDialog(final String permission, final int requestCode) {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.requestPermission(PhotoEditorActivity.this, permission, requestCode);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Explains first, then opens this package's system settings page only if the user accepts.
     */
    void openAppSettings() {
        AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(PhotoEditorActivity.this, getPackageName());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    //color picker
    private ColorPickerDialog mColorPickerDialog;

    /**
     * The picker is built once, and only when a frame exists; until then nothing is shown. It
     * starts from the frame's current tint. Each change tints the frame with full ARGB and fills
     * every cell background opaquely, so 0x80FF0000 gives frame (1, 0, 0, 0.5) and backgrounds (1,
     * 0, 0, 1). Each show resets the picker to colorFrame.
     */
    public void showDialogSelectColor(Context mContext) {
        if (mColorPickerDialog == null && rectangleFrame.getFrame() != null) {
            Color mColor = rectangleFrame.getFrame().getColor();
            int color = mColor.getARGBPackedInt();
            mColorPickerDialog = new ColorPickerDialog(mContext, color);
            mColorPickerDialog.setAlphaSliderVisible(true);
            mColorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    colorFrame = color;
                    rectangleFrame.getFrame().setColor(
                            android.graphics.Color.red(color) / 255f,
                            android.graphics.Color.green(color) / 255f,
                            android.graphics.Color.blue(color) / 255f, android.graphics.Color.alpha(color) / 255f);
                    managerRectanglePhoto.setBackgroundColorForAll(
                            android.graphics.Color.red(color) / 255f,
                            android.graphics.Color.green(color) / 255f,
                            android.graphics.Color.blue(color) / 255f, 1);
                }
            });
        }
        if (mColorPickerDialog != null) {
            mColorPickerDialog.changeColor(colorFrame);
            mColorPickerDialog.show();
        }
    }

    /**
     * Opens the camera straight away when permission is already held. Otherwise the answer arrives
     * in onRequestPermissionsResult under CAMERA, which opens the camera itself.
     */
    public void requestCameraPermission() {
        if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.CAMERA)) {
            pickCamera(RequestCode.CHOOSE_PHOTO_VIA_CAMERA);
        } else {
            UtilLib.getInstance().requestPermission(this, Manifest.permission.CAMERA, RequestCode.CAMERA);
        }
    }

    /**
     * Makes a content URI for a fixed file in internal storage and grants read and write on it to
     * every activity that can handle the capture intent. Those apps cannot otherwise write into
     * the app's private directory. The result arrives as the given request code and is read back
     * from the same file.
     */
    public void pickCamera(int requestCode) {
        File path = new File(getFilesDir(), AppConst.PATH_FILE_SAVE_TEMP);
        if (!path.exists()) {
            path.mkdirs();
        }
        File image = new File(path, "image.jpg");
        Uri imageUri = FileProvider.getUriForFile(this, AppConst.CAPTURE_IMAGE_FILE_PROVIDER, image);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Changing a photo uses the picker's single-image action (1), handled under code PICK_IMAGE.
     */
    @Override
    public void OnChangePhoto() {
        pickImage(1);
    }

    /**
     * Sprite that the flip, zoom and rotate buttons act on, with its type. onSetSpriteForTools
     * sets both, onDeleteSprite clears the sprite, and every tool does nothing while it is null.
     */
    Sprite spriteTools;
    int typeObject = -1;

    @Override
    public void OnFlipV() {
        if (spriteTools != null) {
            spriteTools.setFlippedVertical(!spriteTools.isFlippedVertical());
            isSave = false;
        }
    }

    @Override
    public void OnFlipH() {
        if (spriteTools != null) {
            spriteTools.setFlippedHorizontal(!spriteTools.isFlippedHorizontal());
            isSave = false;
        }

    }

    @Override
    public void OnZoomIn(int action) {
        if (spriteTools != null) {
            // Zoom steps are +0.01 for in and -0.01 for out, and rotate steps are -1 and +1;
            // HandlerTools applies them for the given action.
            handlerTools.zoom(this, spriteTools, typeObject, action, 0.01f);
            isSave = false;
        }
    }

    @Override
    public void OnZoomOut(int action) {
        if (spriteTools != null) {
            handlerTools.zoom(this, spriteTools, typeObject, action, -0.01f);
            isSave = false;
        }
    }

    @Override
    public void OnRotateL(int action) {
        if (spriteTools != null) {
            handlerTools.rotate(this, spriteTools, typeObject, action, -1f);
            isSave = false;
        }
    }

    @Override
    public void OnRotateR(int action) {
        if (spriteTools != null) {
            handlerTools.rotate(this, spriteTools, typeObject, action, 1f);
            isSave = false;
        }
    }

    /**
     * In single-photo mode the whole selected cell turns by 90 degrees. In collage mode it acts
     * like rotate right on the current sprite. In frame mode, or with no selected cell, nothing
     * happens.
     */
    @Override
    public void OnRotate360(int action) {
        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR
                && managerRectanglePhoto.getRectanglePhotoSelected() != null) {
            managerRectanglePhoto.getRectanglePhotoSelected().rotate90();
            isSave = false;
        } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE
                && managerRectanglePhoto.getRectanglePhotoSelected() != null) {
            OnRotateR(action);
        }
    }

    /**
     * The top bar is hidden while the bottom tools show and comes back when they hide. Collage
     * mode also hides all cell masks at that point.
     */
    @Override
    public void OnShowHideLayoutToolsBottom(int visible) {
        if (visible == View.VISIBLE) {
            toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
        } else {
            toolsTop.setVisibleLayoutTopPhotoEditor(View.VISIBLE);
            if (getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                managerRectanglePhoto.hideAllMask();
            }

        }
    }

    /**
     * Stores the sprite for the tool buttons and opens the bottom tools for its type. Picking a
     * photo clears sticker selection borders. In collage mode it shows every cell mask except the
     * selected cell's. Picking a sticker hides all masks.
     */
    @Override
    public void onSetSpriteForTools(Sprite mSprite, int type) {
        this.spriteTools = mSprite;
        this.typeObject = type;

        if (type == AppConst.TYPE_STICKER) {
            toolsBottom.setVisibleLayoutTools(View.VISIBLE, true, AppConst.TYPE_STICKER);
            if (getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                managerRectanglePhoto.hideAllMask();
            }
        } else {
            rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();
            toolsBottom.setVisibleLayoutTools(View.VISIBLE, true, AppConst.TYPE_PHOTO);
            if (getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                managerRectanglePhoto.showAllMask();
                managerRectanglePhoto.hideRectanglePhotoSelectMask();
            }

        }
    }

    @Override
    public void onReload(Sprite mSprite, int type) {
        // Only photo sprites in single-photo mode resize the sticker and filter layers.
        // PW_PHOTO and PH_PHOTO are updated so they follow the new sprite size.
        if (type == AppConst.TYPE_PHOTO) {
            if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                rectangleTextAndSticker.resizeRectangleContent(mSprite, true);
                rectangleFilter.resizeRectangleFilter(mSprite);
                PW_PHOTO = (int) mSprite.getWidth();
                PH_PHOTO = (int) mSprite.getHeight();
            }
        }
    }

    @Override
    public void onScaleUp(Sprite mSprite, int type) {
        // Unlike onReload, the sticker layer is resized with false and the capture size is left
        // unchanged.
        if (type == AppConst.TYPE_PHOTO) {
            rectangleTextAndSticker.resizeRectangleContent(mSprite, false);
            rectangleFilter.resizeRectangleFilter(mSprite);
        }
    }

    @Override
    public void onDoubleClick(Sprite mSprite, int type) {

    }

    @Override
    public void OnPhotoDownPhotoFrame() {
        // While a photo under the frame is pressed, the frame drops to 0.7 alpha so the photo
        // shows through. OnPhotoUpPhotoFrame restores full alpha.
        if (rectangleFrame.getFrame() != null) {
            rectangleFrame.getFrame().setAlpha(0.7f);
        }

    }

    @Override
    public void OnPhotoUpPhotoFrame() {
        if (rectangleFrame.getFrame() != null) {
            rectangleFrame.getFrame().setAlpha(1f);
        }

    }

    @Override
    public void onDeleteSprite() {
        // Closes the tools panel, forgets the sprite so the tool buttons stop acting, and marks
        // the edit unsaved.
        toolsBottom.setVisibleLayoutTools(View.GONE, true, AppConst.TYPE_PHOTO);
        spriteTools = null;
        isSave = false;
    }

    public void gotoMenuScreen() {
        Intent intent = new Intent(this, MenuActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing menu screen forward and removes the
        // activities above it instead of stacking a new copy. This editor then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Each open panel gets the back press first, and the first one that returns true consumes
        // it. Only when no panel is open does the unsaved flag choose between the menu screen and
        // the confirm dialog.
        if (listFrame != null && listFrame.onBackPressed()) {//press back when show list frame
        } else if (toolsBottom != null && toolsBottom.onBackPressed()) {//press back when show layout tools photo editor
        } else if (listLayout != null && listLayout.onBackPressed()) {//press back when show list layout
        } else if (listFilter != null && listFilter.onBackPressed()) {//press back when show list filter image
        } else if (listColor != null && listColor.onBackPressed()) {
        } else if (isSave) {
            gotoMenuScreen();
        } else {
            DialogConfirm dialogConfirm = new DialogConfirm(this,
                    R.style.AppCompatAlertDialogStyle);
            dialogConfirm.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.sendTracker(getApplication());
    }

    /**
     * Returned as its base clipping type, though the field holds a RectangleFrame.
     */
    public RectangleBaseClipping getRectangleMain() {
        return rectangleMain;
    }

    public void setRectangleMain(RectangleFrame rectangleMain) {
        this.rectangleMain = rectangleMain;
    }

    public TYPE_PHOTO_EDITOR getType_photo_editor() {
        return type_photo_editor;
    }

    public void setType_photo_editor(TYPE_PHOTO_EDITOR type_photo_editor) {
        this.type_photo_editor = type_photo_editor;
    }

    public ToolsTop getToolsTop() {
        return toolsTop;
    }

    public void setToolsTop(ToolsTop toolsTop) {
        this.toolsTop = toolsTop;
    }

    public ToolsBottom getToolsBottom() {
        return toolsBottom;
    }

    public void setToolsBottom(ToolsBottom toolsBottom) {
        this.toolsBottom = toolsBottom;
    }

    public boolean isActivityBlurReturn() {
        return isActivityBlurReturn;
    }

    public void setActivityBlurReturn(boolean activityBlurReturn) {
        isActivityBlurReturn = activityBlurReturn;
    }

    public boolean isActivityCropReturn() {
        return isActivityCropReturn;
    }

    public void setActivityCropReturn(boolean activityCropReturn) {
        isActivityCropReturn = activityCropReturn;
    }

    public boolean isSortTab() {
        return isSortTab;
    }

    public void setSortTab(boolean sortTab) {
        isSortTab = sortTab;
    }

    public RectangleTextAndSticker getRectangleTextAndSticker() {
        return rectangleTextAndSticker;
    }

    public void setRectangleTextAndSticker(RectangleTextAndSticker rectangleTextAndSticker) {
        this.rectangleTextAndSticker = rectangleTextAndSticker;
    }

    public int getColorFrame() {
        return colorFrame;
    }

    public void setColorFrame(int mColorFrame) {
        this.colorFrame = mColorFrame;
    }

    /**
     * Fixed capture name passed on every blur, so each blur capture uses the same temp name.
     */
    private final String nameFileTmpBlur = "tmpBlur.jpg";

    /**
     * Captures the current edit to a fixed temp file, then opens the blur screen on that image.
     * Its result comes back as request code BLUR.
     */
    public void savePhotoForBlur() {
        if (managerRectanglePhoto.getRectanglePhotoSelected() == null || managerRectanglePhoto.getRectanglePhotoSelected().getPhoto() == null) {
            T.show(R.string.message_add_photo);
        } else {
            MyFile.init(this);
            rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();
            calculateRectangleCapture();
            ScreenCapture.SC_FORMAT_IMAGE_SAVE = ScreenCapture.FORMAT_IMAGE_SAVE.JPEG;
            myScreenCapture.capture(this, nameFileTmpBlur, AppConst.ACTION_BLUR, new OnCapture() {
                @Override
                public void onSuccess(String pathFile) {
                    BlurActivity.startBlurActivityForResult(PhotoEditorActivity.this, pathFile, RequestCode.BLUR);
                }

                @Override
                public void onFail() {
                    L.e("onSave onFail");
                    showSaveError();
                }
            });

        }
    }

    /**
     * Remembers which pickImage action opened the picker, -1 before the first call. PICK_IMAGE
     * results branch on it because every action shares one request code.
     */
    private int actionPicPhoto = -1;

    /**
     * Stores the action, then opens the picker with its image count limits and ad settings. The
     * action is also sent as an extra. The result returns under PICK_IMAGE.
     */
    public void pickImage(int action) {
        actionPicPhoto = action;
        Intent mIntent = new Intent(this, PickImageExtendsActivity.class);
        mIntent.putExtra("KEY_LIMIT_MAX_IMAGE", AppConst.MAX_SIZE_SELECT_PHOTO);
        mIntent.putExtra("KEY_LIMIT_MIN_IMAGE", AppConst.MIN_SIZE_SELECT_PHOTO);
        mIntent.putExtra("KEY_IS_ADMOB", ManagerAds.getInstance(this).isAdmob());
        mIntent.putExtra("KEY_IS_FACEBOOK", ManagerAds.getInstance(this).isFacebook());
        mIntent.putExtra("KEY_FACEBOOK_ADS", "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        mIntent.putExtra("KEY_ADMOB_NATIVE", "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        mIntent.putExtra("KEY_ACTION", action);
        startActivityForResult(mIntent, RequestCode.PICK_IMAGE);
    }

    private void cropPhoto() {
        // With an empty source path no crop screen opens. The result returns as CROP and replaces
        // pathFileEditor.
        if (pathFileEditor.length() != 0) {
            final Intent mIntent = new Intent(this, CropActivity.class);
            mIntent.putExtra("BUNDLE_KEY_URI_CROP", Uri.fromFile(new File(pathFileEditor)));
            startActivityForResult(mIntent, RequestCode.CROP);
        }
    }

    @Override
    public void OnItemLayoutClick(final int index) {
        // index is the one-based layout number in the path. autoResize gets index - 1, the
        // zero-based form that indexOfStyle uses. For example, tapping layout 2 of grid 3 fetches
        // 3/2.png and lays out cells for image index 1.
        String url = BuildConfig.SERVER_ENDPOINT + "APP_DG/APP/PhotoEditor/Layout/" + indexGridStyle + "/" + index + ".png";
        rectangleFrame.downloadFrameFromURL(url, new OnLoadImageFromURL() {
            @Override
            public void onCompleted(Bitmap mBitmap) {
                managerRectanglePhoto.autoResize(rectangleMain, indexGridStyle, index - 1);
                // The new layout is tinted with the stored colorFrame, so a colour picked earlier
                // carries over to the new layout.
                rectangleFrame.getFrame().setColor(android.graphics.Color.red(colorFrame) / 255f,
                        android.graphics.Color.green(colorFrame) / 255f, android.graphics.Color.blue(colorFrame) / 255f,
                        android.graphics.Color.alpha(colorFrame) / 255f);
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Address of the last frame requested. A second tap on the same frame is skipped, and a failed
     * load clears it.
     */
    private String urlItemFrameClick = "";

    @Override
    public void OnItemFrameClick(String urlFrame, final int indexGridStyle) {
        if (!urlItemFrameClick.equals(urlFrame)) {
            urlItemFrameClick = urlFrame;
            rectangleFrame.downloadFrameFromURL(urlFrame, new OnLoadImageFromURL() {
                @Override
                public void onCompleted(Bitmap mBitmap) {
                    // The parameter shadows the field. The new grid style is stored only after the
                    // frame has downloaded, and the refit then uses it.
                    PhotoEditorActivity.this.indexGridStyle = indexGridStyle;
                    autoResizeFollowFrame();
                }

                @Override
                public void onFail() {
                    // A failed frame can be tapped again.
                    urlItemFrameClick = "";
                }
            });
        }
    }

    @Override
    public void OnItemColorClick(int color) {
        // Colour picks only act in collage mode and once a frame exists. The frame gets the full
        // ARGB tint and every cell background gets the colour at full opacity.
        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
            Sprite spriteFrame = rectangleFrame.getFrame();
            if (spriteFrame != null) {
                colorFrame = color;
                rectangleFrame.getFrame().setColor(
                        android.graphics.Color.red(color) / 255f,
                        android.graphics.Color.green(color) / 255f,
                        android.graphics.Color.blue(color) / 255f, android.graphics.Color.alpha(color) / 255f);
                managerRectanglePhoto.setBackgroundColorForAll(
                        android.graphics.Color.red(color) / 255f,
                        android.graphics.Color.green(color) / 255f,
                        android.graphics.Color.blue(color) / 255f, 1);
            }
        }
    }

    @Override
    public void OnFrameClick() {
        // Opens the frame list and hides the top bar; onBackPressed closes the list first.
        // listFrame is built only in frame mode.
        listFrame.setVisibleLayout(View.VISIBLE);
        toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
    }

    @Override
    public void OnStickerClick() {
        goStickerScreen();
    }

    @Override
    public void OnLayoutClick() {
        // Opens the layout list, which is built only in collage mode; back closes it through
        // onBackPressed.
        listLayout.setVisibleLayout(View.VISIBLE);
        toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
    }

    @Override
    public void OnFilterClick() {
        listFilter.setVisibleLayout(View.VISIBLE);
        toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
    }

    @Override
    public void OnShareClick() {
        // Shares at once when write access is held. Otherwise the request result calls
        // startSavePhotoForShare.
        if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startSavePhotoForShare();
        } else {
            UtilLib.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.SAVE_PHOTO_FOR_SHARE);
        }
    }

    @Override
    public void OnTextClick() {
        // The text dialog is built on first use and reused. Each returned bitmap becomes a text
        // item with alpha -1 and marks the edit unsaved, and a null bitmap is ignored.
        if (dialogInputText == null) {
            dialogInputText = new DialogInputText(this, new IBitmap() {
                @Override
                public void onCompleted(Bitmap mBitmap) {
                    if (mBitmap != null) {
                        rectangleTextAndSticker.addItem(mBitmap, AppConst.TYPE_TEXT, -1);
                        isSave = false;
                    }
                }
            });
        }
        dialogInputText.showDialog();
    }

    @Override
    public void OnColorClick() {
        listColor.setVisibleLayout(View.VISIBLE);
        toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
    }

    @Override
    public void OnBlurClick() {
        // Captures for blur at once when write access is held. Otherwise the permission answer
        // under BLUR continues the flow.
        if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            savePhotoForBlur();
        } else {
            UtilLib.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.BLUR);
        }
    }

    @Override
    public void OnCropClick() {
        cropPhoto();
    }

    @Override
    public void OnAddPhotoClick() {
        // Adding a photo uses the same single-image picker action as changing one.
        pickImage(1);
    }

    @Override
    public void OnBackClick() {
        onBackPressed();
    }

    @Override
    public void OnSaveClick() {
        // Saves at once when write access is held. Otherwise the request result calls
        // startSavePhoto.
        if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startSavePhoto();
        } else {
            UtilLib.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.SAVE_PHOTO);
        }

    }

    /**
     * One helper instance serves every zoom and rotate call; it is created with the activity.
     */
    HandlerTools handlerTools = new HandlerTools();
}

/*
 * Runs the bottom tool bar of the photo editor. The constructor looks up its buttons and sets an
 * OnLayoutTools receiver, which is the activity. Each button's touch listener reports a press and
 * a release to onClick, which turns them into receiver calls. setVisibleLayoutTools shows or hides
 * the bar on a posted task and picks which buttons appear through setTypeShow. On show it also
 * caches the sticker rectangle, so the alpha slider can write the selected sticker's alpha back to
 * it.
 */
package com.selravik.photo.frame.collage.frame.ui.components;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import base.libs.andengine.ConfigScreen;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnLayoutTools;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

/**
 * Also listens to the sticker alpha slider, so it needs no separate listener object.
 */
public class ToolsBottom implements SeekBar.OnSeekBarChangeListener {

    private LinearLayout layoutToolsClick;
    private LinearLayout btnChangePhoto, btnRotate360, btnFlipH, btnFlipV, btnZoomIn, btnZoomOut, btnRotateL, btnRotateR;
    private ImageView iconChangePhoto, iconFlipV, iconFlipH, iconZoomIn, iconZoomOut, iconRotateL, iconRotateR, toolsCancel, toolsApply;
    /**
     * Width given to every tool button, recomputed in setTypeShow from the screen width.
     */
    private int widthButtonToolsBottom = 0;

    private PhotoEditorActivity photoEditorActivity;
    private RelativeLayout layoutTools;
    /**
     * Receives every button action, so findID must have run before any touch reaches onClick; the
     * constructor ensures this.
     */
    private OnLayoutTools onLayoutTools;
    private LinearLayout layoutAlphaSticker;
    private SeekBar seekBarAlphaSticker;

    public ToolsBottom(PhotoEditorActivity photoEditorActivity, View maView) {
        this.photoEditorActivity = photoEditorActivity;
        // Read once from the activity; later changes in the activity are not seen here.
        isSortTab = photoEditorActivity.isSortTab();
        findID(maView);
    }

    private boolean isSortTab = false;

    /**
     * Every id looked up here must exist in maView, because listeners are attached to several of
     * the results right away.
     */
    public void findID(View maView) {


        layoutTools = maView.findViewById(R.id.layoutTools);
        layoutToolsClick = maView.findViewById(R.id.layoutToolsClick);
        // Consumes clicks so they don't reach the views underneath
        layoutToolsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btnChangePhoto = maView.findViewById(R.id.btnChangePhoto);
        btnFlipV = maView.findViewById(R.id.btnFlipV);
        btnFlipH = maView.findViewById(R.id.btnFlipH);
        btnZoomIn = maView.findViewById(R.id.btnZoomIn);
        btnZoomOut = maView.findViewById(R.id.btnZoomOut);
        btnRotateL = maView.findViewById(R.id.btnRotateL);
        btnRotateR = maView.findViewById(R.id.btnRotateR);
        btnRotate360 = maView.findViewById(R.id.btnRotate360);

        iconChangePhoto = maView.findViewById(R.id.iconChangePhoto);
        iconFlipV = maView.findViewById(R.id.iconFlipV);
        iconFlipH = maView.findViewById(R.id.iconFlipH);
        iconZoomIn = maView.findViewById(R.id.iconZoomIn);
        iconZoomOut = maView.findViewById(R.id.iconZoomOut);
        iconRotateL = maView.findViewById(R.id.iconRotateL);
        iconRotateR = maView.findViewById(R.id.iconRotateR);

        toolsCancel = maView.findViewById(R.id.toolsCancel);
        toolsApply = maView.findViewById(R.id.toolsApply);

        layoutAlphaSticker = maView.findViewById(R.id.layoutAlphaSticker);
        seekBarAlphaSticker = maView.findViewById(R.id.seekBarAlphaSticker);
        // Drags on the slider reach onProgressChanged below, which updates the selected sticker.
        seekBarAlphaSticker.setOnSeekBarChangeListener(this);

        setOnClickListenerForButton();
        // The activity itself is the receiver, so button actions end up in PhotoEditorActivity.
        setOnLayoutTools(photoEditorActivity);

    }

    /**
     * The icon views found in findID get no handler; only the button containers and the cancel and
     * apply images react to touch.
     */
    void setOnClickListenerForButton() {
        handlerButtonTools(btnChangePhoto);
        handlerButtonTools(btnFlipV);
        handlerButtonTools(btnZoomIn);
        handlerButtonTools(btnZoomOut);
        handlerButtonTools(btnRotateL);
        handlerButtonTools(btnFlipH);
        handlerButtonTools(btnRotateL);
        handlerButtonTools(btnRotateR);
        handlerButtonTools(btnRotate360);

        handlerButtonTools(toolsCancel);
        handlerButtonTools(toolsApply);

    }

    /**
     * Each view gets its own listener object, so the press state and bounds are per button. The
     * view shrinks to 0.9 while held and returns to 1 on release. isDown and isUp make sure only
     * one release is reported for each press.
     */
    public void handlerButtonTools(View view) {

        view.setOnTouchListener(new View.OnTouchListener() {
            private float touchDown = 0.9f;
            private float touchUp = 1;
            private boolean isUp = false;
            private boolean isDown = false;
            private Rect rect;

            private void setScale(float f) {
                view.setScaleX(f);
                view.setScaleY(f);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int id = v.getId();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    isDown = true;
                    isUp = false;

                    setScale(touchDown);
                    // Bounds in the parent's coordinates at press time; a later move is tested
                    // against them to detect the finger leaving.
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

                    // The press is reported at once. Zoom and rotate forward both the press and
                    // the release, so the receiver can tell when a hold starts and ends.
                    onClick(id, MotionEvent.ACTION_DOWN);
                } else {

                    // Finger moved outside the button: treat as a release
                    if (event.getAction() == MotionEvent.ACTION_MOVE && rect != null && !rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {

                        setScale(touchUp);
                        // If the finger slides out, the release is sent here and isUp becomes
                        // true. The real ACTION_UP that follows then finds isUp set and sends
                        // nothing.
                        if (!isUp && isDown) {
                            isDown = false;
                            isUp = true;
                            onClick(id, MotionEvent.ACTION_UP);
                        }
                        // Returns false so this move is not consumed by the listener.
                        return false;

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {

                        setScale(touchUp);
                        if (!isUp && isDown) {
                            isDown = false;
                            isUp = true;
                            onClick(id, MotionEvent.ACTION_UP);
                        }
                    }


                }

                // Every other event, the press included, is consumed here.
                return true;
            }
        });
    }


    /**
     * Change photo, the flips, cancel and apply act only on ACTION_UP. Zoom and rotate left or
     * right pass the raw action, so they get both ACTION_DOWN and ACTION_UP.
     */
    public void onClick(int id, int action) {

        switch (id) {
            case R.id.btnChangePhoto:
                if (action == MotionEvent.ACTION_UP) {
                    onLayoutTools.OnChangePhoto();
                }
                break;
            case R.id.btnFlipH:
                if (action == MotionEvent.ACTION_UP) {
                    onLayoutTools.OnFlipH();
                }

                break;
            case R.id.btnFlipV:
                if (action == MotionEvent.ACTION_UP) {
                    onLayoutTools.OnFlipV();
                }
                break;
            case R.id.btnZoomIn:
                onLayoutTools.OnZoomIn(action);
                break;
            case R.id.btnZoomOut:
                onLayoutTools.OnZoomOut(action);
                break;
            case R.id.btnRotateL:
                onLayoutTools.OnRotateL(action);
                break;
            case R.id.btnRotateR:
                onLayoutTools.OnRotateR(action);
                break;

            case R.id.btnRotate360:

                // In PHOTO_EDITOR mode, 360 rotation fires once on release. In PHOTO_COLLAGE mode
                // it gets both press and release. In any other mode it does nothing.
                if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                    if (action == MotionEvent.ACTION_UP) {
                        onLayoutTools.OnRotate360(action);
                    }

                } else if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                    onLayoutTools.OnRotate360(action);
                }

                break;

            // Cancel and Apply both hide the bar with the photo type.
            case R.id.toolsCancel:
                if (action == MotionEvent.ACTION_UP) {
                    setVisibleLayoutTools(View.GONE, true, AppConst.TYPE_PHOTO);
                }
                break;
            case R.id.toolsApply:

                if (action == MotionEvent.ACTION_UP) {
                    setVisibleLayoutTools(View.GONE, true, AppConst.TYPE_PHOTO);
                }
                break;

        }
    }

    /**
     * The type last applied by setVisibleLayoutTools; -1 until the first applied call.
     */
    private int typeOld = -1;
    private boolean isFirstShow = false;

    /**
     * The first call after isFirstShow is cleared only sets the flag. A call made right after
     * returning from the blur or crop screen only clears that return flag. In all three cases the
     * bar is left as it is. Every other call does its work in a task posted through UtilLib.
     */
    public void setVisibleLayoutTools(final int visible, final boolean isAnimation, final int type) {
        if (!isFirstShow) {
            isFirstShow = true;
        } else if (photoEditorActivity.isActivityBlurReturn()) {
            photoEditorActivity.setActivityBlurReturn(false);
        } else if (photoEditorActivity.isActivityCropReturn()) {
            photoEditorActivity.setActivityCropReturn(false);
        } else {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {

                    // The slider appears only when a sticker is selected; -1 means none is
                    // selected, and the slider is hidden.
                    if (visible == View.VISIBLE) {

                        // Cached so onProgressChanged can write slider changes to this object
                        // until the next show.
                        rectangleTextAndSticker = photoEditorActivity.getRectangleTextAndSticker();
                        if (rectangleTextAndSticker != null) {

                            int alpha = rectangleTextAndSticker.getAlphaItemStickerSelected();
                            if (alpha == -1) {
                                layoutAlphaSticker.setVisibility(View.GONE);
                            } else {
                                layoutAlphaSticker.setVisibility(View.VISIBLE);
                                // This also fires onProgressChanged with fromUser false, which
                                // writes the same alpha back.
                                seekBarAlphaSticker.setProgress(alpha);
                            }
                        }

                    }

                    // If both the visibility and the type match the last call, nothing happens. If
                    // only the type differs, the buttons are rearranged without toggling the bar
                    // or notifying the receiver. Example: the bar is visible with TYPE_PHOTO and a
                    // VISIBLE call arrives with another type; only setTypeShow runs.
                    if (!(visible == layoutTools.getVisibility() && typeOld == type)) {

                        if (visible == layoutTools.getVisibility() && typeOld != type) {
                            setTypeShow(type);
                            typeOld = type;
                        } else {
                            // A hide leaves the button arrangement as it was.
                            if (visible == View.VISIBLE) {
                                setTypeShow(type);
                            }

                            layoutTools.setVisibility(visible);
                            onLayoutTools.OnShowHideLayoutToolsBottom(visible);
                            typeOld = type;
                        }
                    }


                }
            });
        }
    }

    private void setTypeShow(int type) {
        // The photo type shows the photo tools. Any other type hides Change Photo and 360 and shows
        // the rotate pair.
        if (type == AppConst.TYPE_PHOTO) {

            // Six buttons show in photo editor mode (change, 360, two flips, two zooms). On a 1080
            // px wide screen each is 180 px.
            widthButtonToolsBottom = ConfigScreen.SCREENWIDTH / 6;

            btnChangePhoto.setVisibility(View.VISIBLE);
            btnRotate360.setVisibility(View.VISIBLE);
            btnFlipH.setVisibility(View.VISIBLE);
            btnFlipV.setVisibility(View.VISIBLE);
            btnZoomIn.setVisibility(View.VISIBLE);
            btnZoomOut.setVisibility(View.VISIBLE);
            btnRotateL.setVisibility(View.GONE);
            btnRotateR.setVisibility(View.GONE);

            // Collage and frame replace 360 with the rotate pair, so seven buttons show: 1080 / 7f
            // gives 154 px after the int cast.
            if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE || photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
                btnRotateL.setVisibility(View.VISIBLE);
                btnRotateR.setVisibility(View.VISIBLE);

                btnRotate360.setVisibility(View.GONE);

                widthButtonToolsBottom = (int) (ConfigScreen.SCREENWIDTH / 7f);
            }

        } else {
            // Six buttons show here (two flips, two zooms, two rotates), so each takes a sixth of
            // the width.
            widthButtonToolsBottom = ConfigScreen.SCREENWIDTH / 6;

            btnChangePhoto.setVisibility(View.GONE);
            btnRotate360.setVisibility(View.GONE);
            btnFlipH.setVisibility(View.VISIBLE);
            btnFlipV.setVisibility(View.VISIBLE);
            btnZoomIn.setVisibility(View.VISIBLE);
            btnZoomOut.setVisibility(View.VISIBLE);
            btnRotateL.setVisibility(View.VISIBLE);
            btnRotateR.setVisibility(View.VISIBLE);
        }

        // The width is written to the layout params of all eight buttons, hidden ones included, so
        // each is sized correctly whenever it is shown later.
        btnChangePhoto.getLayoutParams().width = widthButtonToolsBottom;
        btnRotate360.getLayoutParams().width = widthButtonToolsBottom;
        btnFlipH.getLayoutParams().width = widthButtonToolsBottom;
        btnFlipV.getLayoutParams().width = widthButtonToolsBottom;
        btnZoomIn.getLayoutParams().width = widthButtonToolsBottom;
        btnZoomOut.getLayoutParams().width = widthButtonToolsBottom;
        btnRotateL.getLayoutParams().width = widthButtonToolsBottom;
        btnRotateR.getLayoutParams().width = widthButtonToolsBottom;

    }

    public void iniSizeLayout() {

    }

    /**
     * Sets an explicit width and height, in pixels, on the image's layout params.
     */
    void setWHButton(ImageView mButton, int pW, int pH) {
        mButton.getLayoutParams().height = pH;
        mButton.getLayoutParams().width = pW;
    }

    /**
     * Square variant: one size for both sides.
     */
    void setWHButton(ImageView mButton, int pWH) {
        mButton.getLayoutParams().height = pWH;
        mButton.getLayoutParams().width = pWH;
    }

    /**
     * Returns true whenever the bar was visible, meaning the back press is handled. The hide still
     * goes through setVisibleLayoutTools, so its first-call and return-flag checks apply.
     */
    public boolean onBackPressed() {
        if (layoutTools.getVisibility() == View.VISIBLE) {
            setVisibleLayoutTools(View.GONE, true, AppConst.TYPE_PHOTO);
            return true;
        }

        return false;
    }

    public OnLayoutTools getOnLayoutTools() {
        return onLayoutTools;
    }

    public void setOnLayoutTools(OnLayoutTools onLayoutTools) {
        this.onLayoutTools = onLayoutTools;
    }

    public boolean isFirstShow() {
        return isFirstShow;
    }

    /**
     * Setting this to false makes the next setVisibleLayoutTools call only set the flag again.
     */
    public void setFirstShow(boolean firstShow) {
        isFirstShow = firstShow;
    }

    private RectangleTextAndSticker rectangleTextAndSticker;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (rectangleTextAndSticker != null) {
            rectangleTextAndSticker.setAlphaItemStickerSelected(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

/*
 * Runs the blur editing toolbar. It binds border buttons, a seek bar, five blur-level buttons and
 * cancel/apply views from an inflated layout, and turns touches into calls on an OnToolsPhoto
 * listener or on the BlurActivity. findID must run before any other method that uses views.
 * setOnToolsPhoto must be called before the user can interact, because onClick and
 * onProgressChanged call the listener without a null check. Button touches go through
 * handlerButtonTools into onClick, which debounces them and dispatches by view id. Selection
 * highlights are tracked in btnBorderSelected and blurLevelSelect.
 */
package com.selravik.photo.frame.collage.frame.ui.components.blur;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.activity.BlurActivity;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

public class ManagerToolsBlur implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Type codes passed to OnBorderClick.
     */
    public static final int NONE = 0;
    public static final int BORDER_1 = 1;
    public static final int BORDER_2 = 2;
    public static final int BORDER_3 = 3;
    public static final int BORDER_4 = 4;
    public static final int COLOR = 5;

    private BlurActivity blurActivity;
    private LinearLayout layoutToolsPhoto, layoutSeekBar;
    private LinearLayout btnBorder_none, btnBorder_1, btnBorder_2, btnBorder_3, btnBorder_4, btnColor, btnBorderSelected;
    private ImageView btnCancel, btnApply;

    private BlurActivity.OnGlobalLayoutListener onGlobalLayoutListener;
    private LinearLayout layoutBlur;
    private OnToolsPhoto onToolsPhoto;
    private SeekBar seekBarToolsPhoto;

    /**
     * Blur-level buttons in order: index i matches id blurLevel(i+1), drawable blur_level_(i+1)
     * and BLUR_LEVEL.LEVEL_(i+1).
     */
    private ImageView[]blurLevel=new ImageView[5];
    /**
     * Currently highlighted blur-level button; null until findID highlights blurLevel[0].
     */
    private ImageView blurLevelSelect;

    /**
     * Tint for border icons that are not selected.
     */
    private int colorNone = Color.parseColor("#8a8686");


    /**
     * Tint for the selected border icon.
     */
    private int colorSelected = Color.parseColor("#f9487a");

    public ManagerToolsBlur(BlurActivity blurActivity, BlurActivity.OnGlobalLayoutListener onGlobalLayoutListener) {
        this.blurActivity = blurActivity;
        this.onGlobalLayoutListener = onGlobalLayoutListener;
    }

    /**
     * Call once with a root view containing every id used here. It leaves the seek bar hidden, the
     * "none" border highlighted and level 1 highlighted.
     */
    public void findID(View mView) {
        layoutToolsPhoto = (LinearLayout) mView.findViewById(R.id.layoutToolsPhoto);
        layoutToolsPhoto.setOnClickListener(this);
        seekBarToolsPhoto = (SeekBar) layoutToolsPhoto.findViewById(R.id.seekBarToolsPhoto);
        seekBarToolsPhoto.setOnSeekBarChangeListener(this);

        layoutSeekBar = (LinearLayout) layoutToolsPhoto.findViewById(R.id.layoutSeekBar);
        layoutSeekBar.setVisibility(View.INVISIBLE);

        btnColor = (LinearLayout) layoutToolsPhoto.findViewById(R.id.btnColor);
        btnBorder_none = (LinearLayout) layoutToolsPhoto.findViewById(R.id.btnBorder_none);
        btnBorder_1 = (LinearLayout) layoutToolsPhoto.findViewById(R.id.btnBorder_1);
        btnBorder_2 = (LinearLayout) layoutToolsPhoto.findViewById(R.id.btnBorder_2);
        btnBorder_3 = (LinearLayout) layoutToolsPhoto.findViewById(R.id.btnBorder_3);
        btnBorder_4 = (LinearLayout) layoutToolsPhoto.findViewById(R.id.btnBorder_4);
        // btnBorderSelected must be non-null before changeBorder runs, since changeBorder untints
        // it first.
        btnBorderSelected = btnBorder_none;
        setColorForItemSelect(btnBorderSelected, colorSelected);
        blurLevel[0]=mView.findViewById(R.id.blurLevel1);
        blurLevel[1]=mView.findViewById(R.id.blurLevel2);
        blurLevel[2]=mView.findViewById(R.id.blurLevel3);
        blurLevel[3]=mView.findViewById(R.id.blurLevel4);
        blurLevel[4]=mView.findViewById(R.id.blurLevel5);
        for(ImageView tmp:blurLevel){
            handlerButtonTools(tmp);
        }
        // This only changes the highlight; no OnBlur call is made, so the listener is not told
        // about the initial level.
        changeStateButtonBlurLevel(blurLevel[0]);

        btnCancel = (ImageView) mView.findViewById(R.id.blurCancel);
        btnApply = (ImageView) mView.findViewById(R.id.blurApply);
        handlerButtonTools(btnCancel);
        handlerButtonTools(btnApply);
        handlerButtonTools(btnColor);
        handlerButtonTools(btnBorder_none);
        handlerButtonTools(btnBorder_1);
        handlerButtonTools(btnBorder_2);
        handlerButtonTools(btnBorder_3);
        handlerButtonTools(btnBorder_4);

        layoutBlur = (LinearLayout) mView.findViewById(R.id.layoutBlur);
        // Before the first layout pass getHeight returns 0, so the height is read once layout has
        // given the view its real size.
        layoutBlur.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // This is reported only once, because the listener removes itself right after the
                // first callback.
                onGlobalLayoutListener.onGlobalLayout(layoutBlur.getHeight());
                // remove listener
                ExtraUtils.removeGlobalOnLayoutListener(layoutBlur, this);
            }
        });
    }


    /**
     * The layout's first child must be an ImageView with a drawable. SRC_ATOP keeps the icon's
     * shape but paints it in the given colour.
     */
    private void setColorForItemSelect(LinearLayout linearLayout, int color) {
        ImageView imageLayout = (ImageView) linearLayout.getChildAt(0);
        Drawable myIcon = imageLayout.getDrawable();
        myIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        imageLayout.setImageDrawable(myIcon);
    }

    /**
     * Every tool button routes its touch callback into onClick, so all of them share one debounce
     * timer and one id switch.
     */
    public void handlerButtonTools(View view) {
        UtilLib.getInstance().setOnCustomTouchViewScale(view, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                onClick(v);
            }
        });
    }

    /**
     * Does nothing when the visibility is already the requested one, so repeated calls do not
     * restart the fade animation.
     */
    public void setVisibleManagerToolsPhoto(final int visible) {

        if (layoutToolsPhoto.getVisibility() != visible) {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    layoutToolsPhoto.setVisibility(visible);

                    if (visible == View.VISIBLE) {
                        Animation mAnimation = AnimationUtils.loadAnimation(blurActivity, R.anim.fade_in);
                        layoutToolsPhoto.startAnimation(mAnimation);
                    } else {
                        Animation mAnimation = AnimationUtils.loadAnimation(blurActivity, R.anim.fade_out);
                        layoutToolsPhoto.startAnimation(mAnimation);
                    }
                }
            });
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so programmatic progress changes, such as updateProgress or
        // setProgress(0) in onClick, also reach OnSeekBarChange.
        if (seekBarToolsPhoto != null) {
            onToolsPhoto.OnSeekBarChange(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * Moves the seek bar on the UtilLib handler. Because onProgressChanged fires here as well, the
     * listener receives OnSeekBarChange with this same value.
     */
    public void updateProgress(final int progress) {
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                if (seekBarToolsPhoto != null) {
                    seekBarToolsPhoto.setProgress(progress);
                }
            }
        });
    }

    /**
     * Time in milliseconds of the last accepted click; 0 means no click has been accepted yet.
     */
    double firstTimeClick = 0;

    @Override
    public void onClick(View v) {
        // Example: clicks at 1000 and 1250 ms. The second is dropped (250 < 300) and the timestamp
        // stays 1000, so a click at 1310 is accepted. The window is shared by every button.
        if (firstTimeClick != 0) {
            if ((System.currentTimeMillis() - firstTimeClick) < 300) {
                return;
            } else {
                firstTimeClick = System.currentTimeMillis();
            }
        } else {
            firstTimeClick = System.currentTimeMillis();
        }
        // layoutToolsPhoto also uses this listener, but its id matches no case, so clicking it
        // only updates the debounce timestamp.
        switch (v.getId()) {
            case R.id.btnBorder_none:
                onToolsPhoto.OnBorderClick(NONE);
                if (seekBarToolsPhoto != null) {
                    // Resetting to 0 also calls OnSeekBarChange(0) through onProgressChanged,
                    // after OnBorderClick(NONE).
                    seekBarToolsPhoto.setProgress(0);
                    layoutSeekBar.setVisibility(View.INVISIBLE);
                }
                changeBorder(btnBorder_none);
                break;
            case R.id.btnBorder_1:

                // Border choices 1 to 4 reveal the slider before notifying the listener and moving
                // the highlight.
                layoutSeekBar.setVisibility(View.VISIBLE);
                onToolsPhoto.OnBorderClick(BORDER_1);
                changeBorder(btnBorder_1);
                break;
            case R.id.btnBorder_2:
                layoutSeekBar.setVisibility(View.VISIBLE);
                onToolsPhoto.OnBorderClick(BORDER_2);
                changeBorder(btnBorder_2);
                break;
            case R.id.btnBorder_3:
                layoutSeekBar.setVisibility(View.VISIBLE);
                onToolsPhoto.OnBorderClick(BORDER_3);
                changeBorder(btnBorder_3);
                break;
            case R.id.btnBorder_4:
                layoutSeekBar.setVisibility(View.VISIBLE);
                onToolsPhoto.OnBorderClick(BORDER_4);
                changeBorder(btnBorder_4);
                break;
            // The colour choice leaves the border highlight and the slider visibility unchanged.
            case R.id.btnColor:
                onToolsPhoto.OnBorderClick(COLOR);
                break;
            case R.id.blurLevel1:
                onToolsPhoto.OnBlur(RectangleBlur.BLUR_LEVEL.LEVEL_1);
                changeStateButtonBlurLevel(blurLevel[0]);
                break;
            case R.id.blurLevel2:
                onToolsPhoto.OnBlur(RectangleBlur.BLUR_LEVEL.LEVEL_2);
                changeStateButtonBlurLevel(blurLevel[1]);
                break;
            case R.id.blurLevel3:
                onToolsPhoto.OnBlur(RectangleBlur.BLUR_LEVEL.LEVEL_3);
                changeStateButtonBlurLevel(blurLevel[2]);
                break;
            case R.id.blurLevel4:
                onToolsPhoto.OnBlur(RectangleBlur.BLUR_LEVEL.LEVEL_4);
                changeStateButtonBlurLevel(blurLevel[3]);
                break;
            case R.id.blurLevel5:
                onToolsPhoto.OnBlur(RectangleBlur.BLUR_LEVEL.LEVEL_5);
                changeStateButtonBlurLevel(blurLevel[4]);
                break;
            case R.id.blurCancel:
                // Cancel closes the activity without calling apply.
                blurActivity.finish();
                break;
            case R.id.blurApply:
                blurActivity.apply();
                break;
        }
    }

    /**
     * Untints the previous selection and then tints the new one. Choosing the already-selected
     * border ends with it still tinted as selected.
     */
    private void changeBorder(LinearLayout linearLayout) {
        setColorForItemSelect(btnBorderSelected, colorNone);
        btnBorderSelected = linearLayout;
        setColorForItemSelect(btnBorderSelected, colorSelected);
    }

   /**
    * The clicked button gets the blur_level_select background, and the previous one gets back its
    * own level drawable, matched by its array index. Clicking the already-selected button changes
    * nothing. Example: with blurLevel[0] selected, clicking level 3 gives blurLevel[2] the select
    * background and restores blurLevel[0] to blur_level_1.
    */
   private void changeStateButtonBlurLevel(ImageView imageView){
       if(blurLevelSelect==null){
           blurLevelSelect=imageView;
           blurLevelSelect.setBackgroundResource(R.drawable.blur_level_select);
       }else  if(blurLevelSelect!=imageView){
           imageView.setBackgroundResource(R.drawable.blur_level_select);
           if(blurLevelSelect==blurLevel[0]){
               blurLevel[0].setBackgroundResource(R.drawable.blur_level_1);
           }else if(blurLevelSelect==blurLevel[1]){
               blurLevel[1].setBackgroundResource(R.drawable.blur_level_2);
           }else if(blurLevelSelect==blurLevel[2]){
               blurLevel[2].setBackgroundResource(R.drawable.blur_level_3);
           }else if(blurLevelSelect==blurLevel[3]){
               blurLevel[3].setBackgroundResource(R.drawable.blur_level_4);
           }else if(blurLevelSelect==blurLevel[4]){
               blurLevel[4].setBackgroundResource(R.drawable.blur_level_5);
           }
           blurLevelSelect=imageView;
       }
   }
    public OnToolsPhoto getOnToolsPhoto() {
        return onToolsPhoto;
    }

    /**
     * Must be set before any seek bar change or button click reaches this class.
     */
    public void setOnToolsPhoto(OnToolsPhoto mOnToolsPhoto) {
        this.onToolsPhoto = mOnToolsPhoto;
    }
}

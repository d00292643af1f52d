/*
 * Builds and runs the panel that lets the user pick a layout thumbnail for the current grid style.
 * The constructor registers the activity as the OnListLayout receiver, binds the views and starts
 * loading. The thumbnail count comes from the asset folder for indexGridStyle. Each thumbnail is
 * inflated into a row and its image is loaded by Glide, and the finished row replaces the progress
 * bar. itemLayoutSelected is shared by loading, clicks and showing the panel: it holds the one
 * item drawn with the selected tint. A click on another item moves that tint and reports the
 * item's 1-based index. Cancel, apply and back all hide the panel and restore the top tools.
 */
package com.selravik.photo.frame.collage.frame.ui.components;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import base.libs.andengine.ConfigScreen;

import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnListLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.IOException;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.UtilLib;

public class ListLayout implements OnCustomClickListener {
    private PhotoEditorActivity photoEditorActivity;
    /**
     * The item that carries the selected tint; loadLayout makes the first inflated item the
     * selection before any click happens.
     */
    private RelativeLayout itemLayoutSelected = null;
    /**
     * Share of the screen height, in percent, given to the thumbnail list.
     */
    private float PERCENT_HEIGHT_LIST_FILTER = 12f;
    private RelativeLayout layoutListLayout;
    private LinearLayout listLayout;
    private ProgressBar loadingListLayout;
    private ImageView layoutCancel, layoutApply;
    private int indexGridStyle = -1;
    private OnListLayout onListLayout;
    private int heightListFilter, heightLayoutItem, widthLayoutItem;
    /**
     * Tint for unselected thumbnails; colorItemLayoutSelect tints the selected one. Both are
     * applied with SRC_ATOP.
     */
    private int colorItemLayout = Color.parseColor("#8a8686");
    private int colorItemLayoutSelect = Color.parseColor("#f9487a");

    public ListLayout(PhotoEditorActivity photoEditorActivity, View mainView, int indexGridStyle) {
        this.photoEditorActivity = photoEditorActivity;
        this.indexGridStyle = indexGridStyle;
        // The activity itself is the listener that receives OnItemLayoutClick.
        setOnListLayout(photoEditorActivity);
        findID(mainView);
    }

    public void findID(View mView) {
        layoutListLayout = (RelativeLayout) mView.findViewById(R.id.layoutListLayout);
        // The empty listener makes the panel clickable, so taps on its background are consumed
        // there instead of reaching views below it.
        layoutListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        listLayout = (LinearLayout) mView.findViewById(R.id.listLayout);
        loadingListLayout = (ProgressBar) mView.findViewById(R.id.loadingListLayout);
        layoutCancel = (ImageView) mView.findViewById(R.id.layoutCancel);
        layoutApply = (ImageView) mView.findViewById(R.id.layoutApply);
        // Both buttons report through OnCustomClick on this object.
        UtilLib.getInstance().setOnCustomTouchViewScale(layoutCancel, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(layoutApply, this);
        // The list height is 12 percent of the screen, and each square thumbnail is 70 percent of
        // that. A 1920-pixel screen gives 1920/100*12 = 230, then 230/100*70 = 161 pixels. These
        // values must be set before loadLayout, whose image callbacks read them.
        heightListFilter = (int) ((ConfigScreen.SCREENHEIGHT / 100f) * PERCENT_HEIGHT_LIST_FILTER);
        listLayout.getLayoutParams().height = heightListFilter;
        heightLayoutItem = (int) ((heightListFilter / 100f) * 70);
        widthLayoutItem = heightLayoutItem;
        loadLayout();
    }


    /**
     * The row is built in onDoBackGround and kept in mLinearLayout until onCompleted adds it to
     * the visible list, so the list receives all items in one step while the progress bar fades
     * out and the list fades in.
     */
    private void loadLayout() {
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            LinearLayout mLinearLayout;

            @Override
            public void onDoBackGround(boolean isCancelled) {
                int totalLayouts = getTotalLayouts();
                mLinearLayout = (LinearLayout) View.inflate(photoEditorActivity, R.layout.layout_linearlayout, null);
                for (int i = 0; i < totalLayouts; i++) {
                    RelativeLayout mRelativeLayout = (RelativeLayout) View.inflate(photoEditorActivity, R.layout.item_list_layout, null);
                    // Only the first item becomes the selection here; it is not tinted yet, which
                    // setVisibleLayout does when the panel is shown.
                    if (itemLayoutSelected == null) {
                        itemLayoutSelected = mRelativeLayout;
                    }
                    // Items and asset file names are 1-based: item i is wired and drawn with index
                    // i + 1.
                    setOnClickFilter(mRelativeLayout, i + 1);
                    mLinearLayout.addView(mRelativeLayout);
                    displayLayouts(mRelativeLayout, i + 1);
                }
            }

            @Override
            public void onCompleted() {
                loadingListLayout.setVisibility(View.GONE);
                // run the animation
                Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity,
                        R.anim.fade_out);
                loadingListLayout.startAnimation(mAnimation);

                listLayout.addView(mLinearLayout);
                // run the animation
                mAnimation = AnimationUtils.loadAnimation(photoEditorActivity,
                        R.anim.fade_in);
                listLayout.startAnimation(mAnimation);
            }
        });
    }

    /**
     * Loading is posted through handlerDoWork; the Glide target requests the original size, and
     * the bitmap is then scaled to a heightLayoutItem square.
     */
    private void displayLayouts(final RelativeLayout mRelativeLayout, final int index) {

        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                final ImageView imageLayout = (ImageView) mRelativeLayout.findViewById(R.id.imageLayout);
                String path = "file:///android_asset/layout/" + indexGridStyle + "/" + index + ".png";
                Log.e("TAG", "displayLayouts path = " + path);

                Glide.with(photoEditorActivity).load(Uri.parse(path)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                        bitmap = UtilLib.getInstance().getResizedBitmap(bitmap, heightLayoutItem, heightLayoutItem);
                        imageLayout.getLayoutParams().width = widthLayoutItem;
                        imageLayout.getLayoutParams().height = heightLayoutItem;
                        imageLayout.setImageBitmap(bitmap);
                        // Each thumbnail starts with the unselected tint, including the one held
                        // as itemLayoutSelected.
                        setColorForItemSelect(imageLayout, colorItemLayout);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
            }
        });
    }

    /**
     * A click on the item already selected does nothing. Otherwise the old item goes back to the
     * unselected tint, the clicked one gets the selected tint, and the listener, if set, receives
     * its 1-based index.
     */
    private void setOnClickFilter(RelativeLayout mRelativeLayout, final int index) {
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        ImageView imageLayout;
                        if (itemLayoutSelected != mRelativeLayout) {
                            // Reached only when no selection exists yet, so there is no old item
                            // to reset.
                            if (itemLayoutSelected == null) {
                                itemLayoutSelected = mRelativeLayout;
                                imageLayout = (ImageView) itemLayoutSelected.findViewById(R.id.imageLayout);
                                setColorForItemSelect(imageLayout, colorItemLayoutSelect);
                                if (onListLayout != null) {
                                    onListLayout.OnItemLayoutClick(index);
                                }
                            } else {
                                imageLayout = (ImageView) itemLayoutSelected.findViewById(R.id.imageLayout);
                                setColorForItemSelect(imageLayout, colorItemLayout);
                                itemLayoutSelected = mRelativeLayout;
                                imageLayout = (ImageView) itemLayoutSelected.findViewById(R.id.imageLayout);
                                setColorForItemSelect(imageLayout, colorItemLayoutSelect);
                                if (onListLayout != null) {
                                    onListLayout.OnItemLayoutClick(index);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * SRC_ATOP paints the colour only over the image's opaque pixels and keeps its transparent
     * areas. A null drawable, as before Glide delivers the bitmap, leaves the view unchanged.
     */
    private void setColorForItemSelect(ImageView imageLayout, int color) {
        Drawable myIcon = imageLayout.getDrawable();
        if (myIcon != null) {
            myIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            imageLayout.setImageDrawable(myIcon);
        }
    }

    /**
     * The count is the number of entries in assets/layout/<indexGridStyle>; a failed listing gives
     * 0, which leaves the list empty.
     */
    private int getTotalLayouts() {
        String path = "layout/" + indexGridStyle;
        try {
            String[] filenames = photoEditorActivity.getAssets().list(path);
            return filenames.length;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setVisibleLayout(final int visible) {
        // Acts only when the visibility actually changes, so repeated calls don't restart the
        // fade-in.
        if (layoutListLayout.getVisibility() != visible) {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    // Until the first item is built there is no selection to tint.
                    if (itemLayoutSelected != null) {
                        ImageView imageLayout = (ImageView) itemLayoutSelected.findViewById(R.id.imageLayout);
                        setColorForItemSelect(imageLayout, colorItemLayoutSelect);
                    }
                    layoutListLayout.setVisibility(visible);
                    // Only showing is animated; hiding is immediate.
                    if (visible == View.VISIBLE) {
                        // run the animation
                        Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity,
                                R.anim.fade_in);
                        layoutListLayout.startAnimation(mAnimation);
                    }
                }
            });
        }
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        // Cancel and apply take the same path: both close the panel through layoutCancel.
        switch (v.getId()) {
            case R.id.layoutCancel://bỏ qua
                layoutCancel();
                break;
            case R.id.layoutApply:
                layoutCancel();
                break;
        }
    }

    private void layoutCancel() {
        setVisibleLayout(View.GONE);
        // Hiding this panel and showing the top tool bar happen together; onBackPressed uses the
        // same step.
        photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);
    }

    /**
     * Bấm nút back
     *
     * @return true nếu đang hiện thì tắt đi
     */
    public boolean onBackPressed() {
        // true means the press closed the visible panel; false leaves the press for the caller.
        boolean result = false;
        if (layoutListLayout.getVisibility() == View.VISIBLE) {
            layoutCancel();
            result = true;
        }
        return result;
    }

    public OnListLayout getOnListLayout() {
        return onListLayout;
    }

    public void setOnListLayout(OnListLayout onListLayout) {
        this.onListLayout = onListLayout;
    }
}

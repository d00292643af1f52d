/*
 * Drives the filter picker strip of the photo editor. It builds a horizontal row of thumbnail
 * cells from the images in the assets filter folder and keeps one cell checked. Picks, the opacity
 * slider and the Original, Cancel and Apply buttons are passed on to a RectangleFilter and to the
 * OnListFilter listener. Selection is held in two fields: the cell checked now, and the cell saved
 * at the last Apply, which Cancel and Back restore. setRectangleFilter must be called before the
 * strip is shown or a button is pressed, since those paths call into it.
 */
package com.selravik.photo.frame.collage.frame.ui.components;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnListFilter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.IOException;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.UtilLib;

public class ListFilter implements SeekBar.OnSeekBarChangeListener, OnCustomClickListener {
    private PhotoEditorActivity photoEditorActivity;
    private RelativeLayout layoutListFilter;
    private LinearLayout layoutSeekBar;
    private LinearLayout listFilter;
    private int heightLayoutItem;
    private int widthLayoutItem;
    private RelativeLayout filterOriginal;
    private int heightListFilter;
    private SeekBar seekBarAlphaFilter;
    private TextView txtAlphaFilter;
    private TextView txtTitleAlphaFilter;
    private ProgressBar loadingListFilter;
    private ImageView filterCancel;
    private ImageView filterApply;
    private RectangleFilter rectangleFilter;
    /**
     * Cell whose check icon is shown; null means no filter cell is picked, which is the state
     * after Original or before any pick.
     */
    private RelativeLayout itemFilterSelected = null;
    /**
     * Snapshot of the selection taken at Apply; Cancel copies it back into itemFilterSelected.
     */
    private RelativeLayout itemFilterSelectedTmp = null;
    /**
     * Percent of the screen height given to the strip.
     */
    private float PERCENT_HEIGHT_LIST_FILTER = 12f;
    private OnListFilter onListFilter;
    private ImageView bgOriginFilter;

    public ListFilter(PhotoEditorActivity photoEditorActivity, View mainView) {
        this.photoEditorActivity = photoEditorActivity;
        setOnListFilter(photoEditorActivity);
        findID(mainView);
    }

    public void findID(View mView) {
        layoutListFilter = (RelativeLayout) mView.findViewById(R.id.layoutListFilter);
        // Swallow clicks so they don't fall through to the views underneath
        layoutListFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        layoutSeekBar = (LinearLayout) mView.findViewById(R.id.layoutSeekBar);
        txtAlphaFilter = (TextView) mView.findViewById(R.id.txtAlphaFilter);
        txtTitleAlphaFilter = (TextView) mView.findViewById(R.id.txtTitleAlphaFilter);
        listFilter = (LinearLayout) mView.findViewById(R.id.listFilter);
        loadingListFilter = (ProgressBar) mView.findViewById(R.id.loadingListFilter);
        filterCancel = (ImageView) mView.findViewById(R.id.filterCancel);
        filterApply = (ImageView) mView.findViewById(R.id.filterApply);
        UtilLib.getInstance().setOnCustomTouchViewScale(filterCancel, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(filterApply, this);
        filterOriginal = (RelativeLayout) mView.findViewById(R.id.filterOriginal);
        bgOriginFilter = (ImageView) filterOriginal.findViewById(R.id.bgOriginFilter);
        UtilLib.getInstance().setOnCustomTouchViewScale(filterOriginal, this);
        seekBarAlphaFilter = (SeekBar) mView.findViewById(R.id.seekBarAlphaFilter);
        seekBarAlphaFilter.setOnSeekBarChangeListener(this);
        // Strip height is 12 percent of the screen height, e.g. a 1920-high screen gives 1920 /
        // 100 * 12 = 230 after truncation.
        heightListFilter = (int) (ConfigScreen.SCREENHEIGHT / 100f * PERCENT_HEIGHT_LIST_FILTER);
        listFilter.getLayoutParams().height = heightListFilter;
        heightLayoutItem = heightListFilter;
        // Cells are 8/10 as wide as they are tall, so a 230-high strip gives 184-wide cells; the
        // Original cell gets the same size just below.
        widthLayoutItem = (int) (heightListFilter / 10f * 8);
        filterOriginal.getLayoutParams().width = widthLayoutItem;
        filterOriginal.getLayoutParams().height = heightLayoutItem;
        // The constructor reaches this, so the strip starts filling as soon as the component is
        // created.
        loadFilter();
    }

    private void loadFilter() {
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            LinearLayout mLinearLayout;

            @Override
            public void onDoBackGround(boolean isCancelled) {
                // Filters are numbered from 1. With N files in the assets filter folder, cells get
                // indices 1..N and show filter1.jpg to filterN.jpg. If the folder can't be listed,
                // getTotalFilter returns 0 and the row stays empty.
                int totalFrames = getTotalFilter();
                mLinearLayout = (LinearLayout) View.inflate(photoEditorActivity,
                        R.layout.layout_linearlayout, null);
                for (int i = 0; i < totalFrames; i++) {
                    final RelativeLayout mRelativeLayout = (RelativeLayout) View.inflate(photoEditorActivity,
                            R.layout.item_filter_mainactivity, null);
                    // The same 1-based index goes to the click handler and to the image loader,
                    // and it is the value OnItemFilterClick receives.
                    setOnClickFilter(mRelativeLayout, i + 1);
                    mLinearLayout.addView(mRelativeLayout);
                    displayFilter(mRelativeLayout, i + 1);
                }
            }

            @Override
            public void onCompleted() {
                loadingListFilter.setVisibility(View.GONE);
                Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_out);
                loadingListFilter.startAnimation(mAnimation);
                // The prebuilt row is attached only here, so the strip shows nothing but the
                // spinner until every cell has been inflated.
                listFilter.addView(mLinearLayout);
                mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                listFilter.startAnimation(mAnimation);
            }
        });
    }

    private void displayFilter(final RelativeLayout mRelativeLayout, final int index) {
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {

                final ImageView image_frame = (ImageView) mRelativeLayout.findViewById(R.id.image_frame);
                final ImageView image_selected = (ImageView) mRelativeLayout.findViewById(R.id.image_selected);
                final ImageView image_icon_check = (ImageView) mRelativeLayout.findViewById(R.id.image_icon_check);
                // Integer.MIN_VALUE for both sizes asks Glide for the image at its original size.
                // The bitmap is then scaled to a square of heightLayoutItem before it is shown in
                // a cell widthLayoutItem wide.
                Glide.with(photoEditorActivity).load(Uri
                        .parse("file:///android_asset/filter/filter" + index + ".jpg")).asBitmap().
                        diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap bitmap,
                                                GlideAnimation anim) {
                        Bitmap resizedBitmap = UtilLib.getInstance().getResizedBitmap(bitmap, heightLayoutItem, heightLayoutItem);
                        image_frame.getLayoutParams().width = widthLayoutItem;
                        image_frame.getLayoutParams().height = heightLayoutItem;
                        image_frame.setImageBitmap(resizedBitmap);
                        image_selected.getLayoutParams().width = widthLayoutItem;
                        image_selected.getLayoutParams().height = heightLayoutItem;
                        mRelativeLayout.getLayoutParams().width = widthLayoutItem;
                        mRelativeLayout.getLayoutParams().height = heightLayoutItem;
                        // The check icon is a square a quarter of the cell width, e.g. 184 wide
                        // gives 46.
                        int pWHIconCheck = (int) (widthLayoutItem / 100f * 25f);
                        image_icon_check.getLayoutParams().width = pWHIconCheck;
                        image_icon_check.getLayoutParams().height = pWHIconCheck;
                        // The icon starts hidden; only a click or a Cancel restore makes it
                        // visible.
                        image_icon_check.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
            }
        });
    }

    private void setOnClickFilter(final RelativeLayout mRelativeLayout, final int index) {
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        // First pick since nothing was selected: check this cell and report its
                        // index.
                        if (itemFilterSelected == null) {
                            itemFilterSelected = mRelativeLayout;
                            ImageView image_icon_check = (ImageView) itemFilterSelected.findViewById(R.id.image_icon_check);
                            image_icon_check.setVisibility(View.VISIBLE);
                            if (onListFilter != null) {
                                onListFilter.OnItemFilterClick(index);
                            }
                        } else if (itemFilterSelected != mRelativeLayout) {
                            ImageView image_icon_check = (ImageView) itemFilterSelected.findViewById(R.id.image_icon_check);
                            image_icon_check.setVisibility(View.GONE);
                            itemFilterSelected = mRelativeLayout;
                            image_icon_check = (ImageView) itemFilterSelected.findViewById(R.id.image_icon_check);
                            image_icon_check.setVisibility(View.VISIBLE);
                            if (onListFilter != null) {
                                onListFilter.OnItemFilterClick(index);
                            }
                        }
                    }
                });

            }
        });
    }

    boolean isShowLayoutSeekbar = false;

    /**
     * Shows the opacity bar only if it is INVISIBLE and this method has not shown it before. The
     * flag is not cleared anywhere in this class, so later calls do nothing even after Original
     * hides the bar.
     */
    public void showLayoutSeekBar() {
        if (layoutSeekBar.getVisibility() == View.INVISIBLE) {
            if (!isShowLayoutSeekbar) {
                layoutSeekBar.setVisibility(View.VISIBLE);
                isShowLayoutSeekbar = true;
            }
        }
    }

    private int getTotalFilter() {
        String[] filesName;
        int totalFrames = 0;
        String path = "filter";
        try {
            filesName = photoEditorActivity.getAssets().list(path);
            // On IOException this line is skipped and the count stays 0.
            totalFrames = filesName.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return totalFrames;
    }

    public void setVisibleLayout(final int visible) {
        // Skips the work when the strip is already in the requested state, so repeated calls don't
        // restart the fade.
        if (layoutListFilter.getVisibility() != visible) {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    layoutListFilter.setVisibility(visible);
                    if (visible == View.VISIBLE) {
                        Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                        layoutListFilter.startAnimation(mAnimation);
                        if (rectangleFilter != null) {
                            // Re-reads the current alpha and pushes it back to the rectangle and
                            // the slider. setProgress may also fire onProgressChanged, which
                            // updates the percent label.
                            rectangleFilter.setAlphaCurrent(rectangleFilter.getAlphaCurrent());
                            seekBarAlphaFilter.setProgress(rectangleFilter.getAlphaCurrent());
                        }
                        // The opacity bar is offered only when the rectangle holds a photo.
                        if (rectangleFilter.getPhotoCurrent() != null) {
                            layoutSeekBar.setVisibility(View.VISIBLE);
                        } else {
                            layoutSeekBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }
    }

    public void setOnListFilter(OnListFilter onListFilter) {
        this.onListFilter = onListFilter;
    }

    public void setRectangleFilter(RectangleFilter rectangleFilter) {
        this.rectangleFilter = rectangleFilter;
    }

    public void updateProgress() {
        if (seekBarAlphaFilter != null) {
            seekBarAlphaFilter.setProgress(rectangleFilter.getAlphaCurrent());
            // Label shows the alpha as a percent, e.g. 60 becomes 60 %.
            txtAlphaFilter.setText(rectangleFilter.getAlphaCurrent() + " %");
            if (layoutSeekBar.getVisibility() == View.INVISIBLE) {
                layoutSeekBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for setProgress calls alike, since fromUser is ignored. For
        // example, progress 40 sets alpha 40 and the label 40 %.
        if (rectangleFilter != null) {
            rectangleFilter.updateAlpha(progress);
            txtAlphaFilter.setText(progress + " %");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        switch (v.getId()) {
            // Original drops the selection, hides the opacity bar and lets the rectangle return to
            // the unfiltered photo. itemFilterSelectedTmp is left as it is, so Cancel can still
            // bring back the last applied cell.
            case R.id.filterOriginal:
                if (itemFilterSelected != null) {
                    ImageView image_icon_check = (ImageView) itemFilterSelected.findViewById(R.id.image_icon_check);
                    image_icon_check.setVisibility(View.GONE);
                }
                itemFilterSelected = null;
                layoutSeekBar.setVisibility(View.INVISIBLE);
                rectangleFilter.filterOriginal();
                break;
            case R.id.filterCancel:
                filterCancel();
                break;
            case R.id.filterApply:
                // Saves the current cell so a later Cancel or Back returns to this choice.
                itemFilterSelectedTmp = itemFilterSelected;
                setVisibleLayout(View.GONE);
                rectangleFilter.filterApply();
                photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void filterCancel() {
        // Hides the current check, then restores the one saved at the last Apply. If nothing was
        // ever applied, no cell stays checked or selected.
        if (itemFilterSelected != null) {
            ImageView image_icon_check = (ImageView) itemFilterSelected.findViewById(R.id.image_icon_check);
            image_icon_check.setVisibility(View.GONE);
        }
        itemFilterSelected = itemFilterSelectedTmp;
        if (itemFilterSelected != null) {
            ImageView image_icon_check = (ImageView) itemFilterSelected.findViewById(R.id.image_icon_check);
            image_icon_check.setVisibility(View.VISIBLE);
        }
        rectangleFilter.filterCancel();
        setVisibleLayout(View.GONE);
        photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);
    }

    /**
     * Sets the thumbnail of the Original cell. A bitmap wider than a cell is scaled down with its
     * aspect kept: 1000x800 with 184-wide cells gives height 184 * 800 / 1000 = 147. A bitmap no
     * wider than a cell is used as given.
     */
    public void setBackgroundForBgItemOrigin(final Bitmap bitmap) {
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            Bitmap newBitmap = bitmap;

            @Override
            public void doWork() {
                if (bitmap.getWidth() > widthLayoutItem) {
                    int heightTmp = widthLayoutItem * bitmap.getHeight() / bitmap.getWidth();
                    newBitmap = UtilLib.getInstance().getResizedBitmap(bitmap, heightTmp, widthLayoutItem);
                }
                bgOriginFilter.setImageBitmap(newBitmap);
            }
        });
    }

    /**
     * Returns true when the strip was open and Back was consumed by a Cancel; false leaves the
     * back press to the caller.
     */
    public boolean onBackPressed() {
        boolean result = false;
        if (layoutListFilter.getVisibility() == View.VISIBLE) {
            filterCancel();
            result = true;
        }
        return result;
    }

}

/*
 * Shows a thumbnail for each frame of one photo-frame category as a grid, fetched from the server
 * by category folder and a 1-based frame number. setData supplies the category and must be called
 * before the grid can show items, because getCount stays 0 until then. Cells alternate between two
 * background colors and fade in when their image loads.
 */
package com.selravik.photo.frame.collage.frame.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.BuildConfig;
import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.model.PhotoFrames;

import java.util.Locale;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;

public class ListPhotoFramesAdapter extends BaseAdapter {
    private static final String TAG = "ListPhotoFramesAdapter";



    private Activity mContext;
    private LayoutInflater inflater;
    private PhotoFrames mData = null;
    private int mSizeData = 0;
    private String mCategory;

    /**
     * setup Adapter
     * @param context is current context
     */
    public ListPhotoFramesAdapter(Activity context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * set data
     * @param data
     */
    public void setData(PhotoFrames data) {
        // The count and folder are copied out of data here, so later changes to the PhotoFrames
        // object show only after setData runs again.
        mData = data;
        mSizeData = mData.getTotalFrame();
        mCategory = mData.getNameFolder();
    }

    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public PhotoFrames getItem(int position) {
        // Every position returns the same category object, because the frame number comes from the
        // position alone.
        return mData;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_sticker_photo, viewGroup, false);
            ViewHolder holder = new ViewHolder();
            holder.imgPhotoFrame = (ImageView) view.findViewById(R.id.image_sticker);
            resizeImage(holder.imgPhotoFrame);
            view.setTag(holder);
        }
        // Locale.US keeps %d as ASCII digits under any device locale. For folder X, position 0
        // gives Frames/X/Thumb/frame1.png under SERVER_ENDPOINT.
        String url = String.format(Locale.US,
                                        BuildConfig.SERVER_ENDPOINT + "APP_DG/APP/PhotoEditor/Frames/%s/Thumb/frame%d.png",
                                        mCategory,
                                        position + 1);

        final ViewHolder holder = (ViewHolder) view.getTag();
        // Even positions take COLOR_ITEMS[0] and odd positions take COLOR_ITEMS[1], so neighboring
        // cells alternate. Each entry must be a string that parseColor accepts, such as #RRGGBB.
        if (AppConst.COLOR_ITEMS != null) {
            String color;
            if (position % 2 == 0)
                color = AppConst.COLOR_ITEMS[0];
            else
                color = AppConst.COLOR_ITEMS[1];
            holder.imgPhotoFrame.setBackgroundColor(Color.parseColor(color));
        }

        ExtraUtils.displayImage(mContext, holder.imgPhotoFrame, url, new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap bitmap) {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                holder.imgPhotoFrame.startAnimation(anim);
            }

            @Override
            public void onLoadFailed() {

            }
        });

        return view;
    }

    private static class ViewHolder {
        private ImageView imgPhotoFrame;
    }

    private void resizeImage(ImageView img) {
        int PADDING = (int) ExtraUtils.convertDpToPixel(4, mContext);
        img.setPadding(PADDING, PADDING, PADDING, PADDING);
        int width = ExtraUtils.getDisplayInfo(mContext).widthPixels;
        // Division binds before subtraction, so the height is the column width minus four
        // paddings. For example, a 1080 px screen with 3 columns and 12 px padding gives 360 - 48
        // = 312 px.
        img.getLayoutParams().height = width / AppConst.COLUMNS_GRID_FRAME - (PADDING * 4);
    }

}

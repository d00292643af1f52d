/*
 * Shows each sticker image of one sticker category as a grid, fetching it from the server by the
 * category's folder and a 1-based image number. The ListSticker passed to the constructor fixes
 * the count and the folder for the adapter's whole life. Cells get 4 dp padding, alternate between
 * two background colors, and fade in once their image loads.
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
import com.selravik.photo.frame.collage.frame.ui.model.ListSticker;

import java.util.Locale;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;

public class StickerPhotoAdapter extends BaseAdapter {
    private static final String TAG = "StickerPhotoAdapter";
    private Activity context;
    private LayoutInflater inflater;
    private ListSticker mData = null;
    private int mSizeData = 0;
    private String mCategory;

    /**
     * setup Adapter
     * @param context is current context
     * @param listStatus is the list data
     */
    public StickerPhotoAdapter(Activity context, ListSticker listStatus) {
        this.context = context;
        mData = listStatus;
        inflater = LayoutInflater.from(context);
        // getTotalImage sets how many cells exist, so positions 0 through count-1 map to image_1
        // through image_count.
        mSizeData = mData.getTotalImage();
        mCategory = mData.getFolder();
    }

    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public ListSticker getItem(int position) {
        // Every position returns the same object, because the image number comes from the position
        // alone.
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
            holder.imgSticker = (ImageView) view.findViewById(R.id.image_sticker);
            resizeImage(holder.imgSticker);
            view.setTag(holder);
        }

        // For folder X, position 4 gives Sticker/X/image_5.png under SERVER_ENDPOINT, and
        // Locale.US keeps the digits ASCII.
        String url = String.format(Locale.US,
                        BuildConfig.SERVER_ENDPOINT + "APP_DG/APP/PhotoEditor/Sticker/%s/image_%d.png",
                        mCategory,
                        position + 1);

        L.d(TAG, "STICKERS_URL: " + url);

        final ViewHolder holder = (ViewHolder) view.getTag();
        // Colors alternate by position parity, with even cells using COLOR_ITEMS[0] and odd cells
        // COLOR_ITEMS[1]. The whole step is skipped when the array is null.
        if (AppConst.COLOR_ITEMS != null) {
            String color;
            if (position % 2 == 0)
                color = AppConst.COLOR_ITEMS[0];
            else
                color = AppConst.COLOR_ITEMS[1];
            holder.imgSticker.setBackgroundColor(Color.parseColor(color));
        }

        // The fade-in runs only after a successful load, since onLoadFailed is empty.
        ExtraUtils.displayImage(context, holder.imgSticker, url, new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap bitmap) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                holder.imgSticker.startAnimation(anim);
            }

            @Override
            public void onLoadFailed() {

            }
        });

        return view;
    }

    private static class ViewHolder {
        private ImageView imgSticker;
    }

    private void resizeImage(ImageView img) {
        int PADDING = (int) ExtraUtils.convertDpToPixel(4, context);
        img.setPadding(PADDING, PADDING, PADDING, PADDING);

        int width = ExtraUtils.getDisplayInfo(context).widthPixels;
        // The height is the column width minus four paddings. For example, a 720 px screen with 4
        // columns and 8 px padding gives 180 - 32 = 148 px.
        img.getLayoutParams().height = width / AppConst.COLUMNS_GRID_STICKER - (PADDING * 4);
    }

}

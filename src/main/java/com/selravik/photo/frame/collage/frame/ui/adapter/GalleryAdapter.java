/*
 * Shows a grid of local image files, one cell per File, loading each by its absolute path and
 * fading it in once the bitmap is ready. Rows are recycled through a ViewHolder, and each image is
 * sized only once, when its view is first inflated.
 */
package com.selravik.photo.frame.collage.frame.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selravik.photo.frame.collage.frame.AppConst;
import com.selravik.photo.frame.collage.frame.R;

import java.io.File;
import java.util.List;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;

public class GalleryAdapter extends BaseAdapter {
    private static final String TAG = "GalleryAdapter";


    private Activity mContext;
    private List<File> data;
    /**
     * The count is fixed at construction, so getCount does not follow later changes to the list.
     */
    private int mSizeData = 0;
    private LayoutInflater inflater;

    /**
     * setup Adapter
     * @param context is current context
     * @param arrayData is the list of data
     */
    public GalleryAdapter(Activity context, List<File> arrayData) {
        this.mContext = context;
        this.data = arrayData;
        mSizeData = data.size();
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public File getItem(int position) {
        return data.get(position);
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
            holder.imgPhoto = (ImageView) view.findViewById(R.id.image_sticker);
            // CENTER_CROP fills the cell and trims the overflow, so photos of any aspect ratio
            // occupy equal cells.
            holder.imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            resizeImage(holder.imgPhoto);
            view.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) view.getTag();

        // The callback captures this holder and animates it only on success, and onLoadFailed does
        // nothing, so no fallback image is set here.
        ExtraUtils.displayImage(mContext, holder.imgPhoto, data.get(position).getAbsolutePath(), new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap bitmap) {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                holder.imgPhoto.startAnimation(anim);
            }

            @Override
            public void onLoadFailed() {

            }
        });

        return view;
    }

    private static class ViewHolder {
        private ImageView imgPhoto;
    }

    /**
     * The height is the screen width split evenly among the gallery columns. For example, a 1080
     * px wide screen with 3 columns gives cells 360 px tall.
     */
    private void resizeImage(ImageView img) {
        int width = ExtraUtils.getDisplayInfo(mContext).widthPixels;
        img.getLayoutParams().height = width / AppConst.COLUMNS_GRID_GALLERY;
    }

}

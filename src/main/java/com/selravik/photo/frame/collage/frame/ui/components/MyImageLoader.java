package com.selravik.photo.frame.collage.frame.ui.components;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class MyImageLoader {
    private static ImageView mFakeImage;

    /**
     * Returns one shared ImageView for every download; the url tag is only set when the view is
     * first created, so later calls keep the first url.
     */
    public static ImageView getSingleFakeImage(Activity activity, String url) {
        if (mFakeImage == null) {
            mFakeImage = new ImageView(activity);
            // A 0x0 layout size: the placeholder view is never shown on screen.
            mFakeImage.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            mFakeImage.setTag(url);
        }
        return mFakeImage;
    }

    /**
     * Runs once per process; later calls skip the setup because ImageLoader is a singleton that is
     * already initialised.
     */
    private static void iniImageLoader(Activity mActivity) {
        if(!ImageLoader.getInstance().isInited()){
            // This configuration tuning is custom. You can tune every option, you may tune some of
            // them,
            // or you can create default configuration by
            // ImageLoaderConfiguration.createDefault(this);
            // method.
            // DisplayImageOptions:
            DisplayImageOptions options= new DisplayImageOptions.Builder().cacheOnDisk(true).build();

            // Ten download threads, with a 10 second connect timeout and a 20 second read timeout;
            // disk caching is on for every display call.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mActivity)
                    .threadPoolSize(10).imageDownloader(new BaseImageDownloader(mActivity, 10 * 1000, 20 * 1000))
                    .defaultDisplayImageOptions(options)
                    .writeDebugLogs().build();

            // Initialize ImageLoader with configuration.
            ImageLoader.getInstance().init(config);
        }
    }

    /**
     * Loads the url into the shared placeholder view; the caller gets the bitmap through the
     * listeners, not from the view.
     */
    public static void download(Activity activity, String url, FakeImageSimpleImageLoadingListener mImageLoadingListener, ImageLoadingProgressListener mImageLoadingProgressListener) {
        iniImageLoader(activity);
        ImageLoader.getInstance().displayImage(url,
                getSingleFakeImage(activity, url), null, mImageLoadingListener, mImageLoadingProgressListener);
    }
}

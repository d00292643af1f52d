package com.selravik.photo.frame.collage.frame;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.privoza.networklibs.core.network.NetworkError;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;

/** App-wide helpers. */
public class AppUtils {

    private static final String GA_TRACKING_ID = "YOUR_GA_TRACKING_ID";
    private static Tracker mTracker;

    /** The Google Analytics tracker of the app, made once. */
    public static synchronized Tracker getDefaultTracker(Application application) {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(application).newTracker(GA_TRACKING_ID);
        }
        return mTracker;
    }

    /** Logs a failed server call. */
    public static void printLogServerError(String tag, NetworkError error) {
        L.e(tag, "Server error: " + error.getMessage());
    }

    public static void displayImage(Context context, ImageView imageView, String url) {
        ExtraUtils.displayImage(context, imageView, url);
    }
}

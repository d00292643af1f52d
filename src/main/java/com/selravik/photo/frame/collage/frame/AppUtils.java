package com.selravik.photo.frame.collage.frame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.privoza.networklibs.core.network.NetworkError;

import mylibsutil.util.ExtraUtils;
import java.util.Collections;
import java.util.Locale;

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

    /** Records a screen view of the app in analytics. */
    public static void sendTracker(Application application) {
        getDefaultTracker(application).send(Collections.singletonMap("&t", "screenview"));
    }

    /** Logs a failed server call. */
    public static void printLogServerError(String tag, NetworkError error) {
        L.e(tag, "Server error: " + error.getMessage());
    }

    public static void displayImage(Context context, ImageView imageView, String url) {
        ExtraUtils.displayImage(context, imageView, url);
    }

    /** The language of the current locale, such as "en". */
    public static String getCurrentLocale() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isPermissionAllow(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /** Explains that the permission is needed; OK asks again. */
    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.message_permission_denied)
                .setPositiveButton(android.R.string.ok, onOk)
                .setNegativeButton(android.R.string.cancel, onCancel)
                .show();
    }

    /** Tells that the permission was refused for good; OK opens the app's settings. */
    public static void showRememberDialog(Activity activity, DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.message_permission_settings)
                .setPositiveButton(R.string.text_settings, onOk)
                .setNegativeButton(android.R.string.cancel, onCancel)
                .show();
    }

    public static boolean isLocaleVn() {
        return "vi".equalsIgnoreCase(getCurrentLocale());
    }

    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener onOk) {
        showDenyDialog(activity, onOk, null);
    }

    /** Tells that the permission was refused for good; OK opens the app's settings. */
    public static void showRememberDialog(final Activity activity) {
        showRememberDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(activity, activity.getPackageName());
            }
        }, null);
    }
}

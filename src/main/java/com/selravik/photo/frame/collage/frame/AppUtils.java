package com.selravik.photo.frame.collage.frame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.privoza.networklibs.core.network.NetworkError;

import java.util.Collections;
import java.util.Locale;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

/** App-wide helpers. */
public class AppUtils {

    private static final String GA_TRACKING_ID = "YOUR_GA_TRACKING_ID";
    /**
     * Built once and shared. The synchronized getter keeps two threads from each building a
     * tracker.
     */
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
        // "&t" is the Measurement Protocol hit type. This map sets no screen name.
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
        // Only the language, not the country, so pt-BR and pt-PT both give "pt".
        return Locale.getDefault().getLanguage();
    }

    public static boolean isPermissionAllow(Activity activity, String permission) {
        return UtilLib.getInstance().isPermissionAllow(activity, permission);
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        UtilLib.getInstance().requestPermission(activity, permission, requestCode);
    }

    /** Explains that the permission is needed; OK asks again. */
    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
        // A null listener leaves its button to just close the dialog.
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

    /** The version code of the installed app. */
    public static int getVersionCode() {
        // The version code of this build, comparable with AppInfo.getVersionCode.
        return BuildConfig.VERSION_CODE;
    }

    /** Tells that a new version must be installed; the only way on is the update button. */
    public static void showForceUpdateDialog(Activity activity, DialogInterface.OnClickListener onUpdate) {
        // Not cancelable, so Back and taps outside the dialog cannot close it.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.title_update)
                .setMessage(R.string.message_update)
                .setCancelable(false)
                .setPositiveButton(R.string.text_update, onUpdate)
                .show();
    }

    /** Offers a new version; later closes the dialog. */
    public static void showUpdateDialog(Activity activity, DialogInterface.OnClickListener onUpdate, DialogInterface.OnClickListener onLater) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.title_update)
                .setMessage(R.string.message_update)
                .setPositiveButton(R.string.text_update, onUpdate)
                .setNegativeButton(R.string.text_later, onLater)
                .show();
    }

    public static boolean isLocaleVn() {
        // Compares the language only, so every Vietnamese locale counts.
        return "vi".equalsIgnoreCase(getCurrentLocale());
    }

    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener onOk) {
        // Cancel has no listener and only closes the dialog.
        showDenyDialog(activity, onOk, null);
    }

    /** Tells that the permission was refused for good; OK opens the app's settings. */
    public static void showRememberDialog(final Activity activity) {
        showRememberDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's own settings page, where a permanently refused permission can
                // still be granted.
                ExtraUtils.openAppSettings(activity, activity.getPackageName());
            }
        }, null);
    }
}

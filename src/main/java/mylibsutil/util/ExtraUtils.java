/*
 * Static helpers that share no state beyond two URL prefixes. They cover screen metrics and
 * dp/pixel conversion, loading an image into an ImageView through Glide with a callback,
 * blank-string checks, folder and PNG writing, and launching the settings, browser or store
 * screens. The screen launchers build an Intent and add FLAG_ACTIVITY_NEW_TASK when the context is
 * not an Activity. openMarket tries the market scheme first and falls back to the web page when no
 * app handles it.
 */
package mylibsutil.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mylibsutil.myinterface.IOnResourceReady;

/** Static helpers: screen metrics, units, images and files, and opening other screens. */
public class ExtraUtils {

    private static final String MARKET_DETAILS = "market://details?id=";
    private static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";

    /**
     * Fills a fresh DisplayMetrics from the window's default display, so the sizes are in that
     * display's pixels.
     */
    public static DisplayMetrics getDisplayInfo(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline in float arithmetic, so nothing is truncated:
     * 10 dp at 480 dpi gives 10 * 480 / 160 = 30 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * The inverse of convertDpToPixel: 30 px at 480 dpi gives 30 * 160 / 480 = 10 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        return px * DisplayMetrics.DENSITY_DEFAULT / context.getResources().getDisplayMetrics().densityDpi;
    }

    public static void removeGlobalOnLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** Shows the image of an http URL or a file path in the view. */
    public static void displayImage(Context context, ImageView imageView, String url) {
        // Passes a listener that ignores both outcomes, so callers who only want the image shown
        // need not supply one.
        displayImage(context, imageView, url, new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap bitmap) {
            }

            @Override
            public void onLoadFailed() {
            }
        });
    }

    /**
     * Shows the image of an http URL or a file path, decoded near the view's size, in the view;
     * then calls back on the main thread.
     */
    public static void displayImage(Context context, ImageView imageView, String url, final IOnResourceReady listener) {
        // asBitmap makes Glide decode to a Bitmap, so the listener receives a Bitmap and never a
        // Drawable; BitmapImageViewTarget puts that bitmap into the view.
        Glide.with(context).load(url).asBitmap().into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                // The view gets the bitmap before the listener runs, so the listener can already
                // read it from the view; listener must not be null because both callbacks call it
                // directly.
                super.onResourceReady(bitmap, animation);
                listener.OnResourceReady(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // super shows the error drawable, if one was set, before the listener hears of the
                // failure.
                super.onLoadFailed(e, errorDrawable);
                listener.onLoadFailed();
            }
        });
    }

    public static boolean isBlank(String text) {
        // null, "" and whitespace-only text such as "  \t" all count as blank, because trim strips
        // every character up to U+0020.
        return text == null || text.trim().isEmpty();
    }

    public static void createFolder(String path) {
        // mkdirs creates every missing ancestor, but its false result (folder already there, or
        // creation failed) is dropped, so callers cannot tell the two apart.
        new File(path).mkdirs();
    }

    /** Writes the bitmap as a PNG, making the missing parent folders; false when it fails. */
    public static boolean saveBitmapToPNG(Bitmap bitmap, String path) {
        File file = new File(path);
        // getParentFile is null for a bare name such as "a.png", which resolves against the
        // working directory and has no folder to create.
        if (file.getParentFile() != null) {
            // The result is ignored; if the folder still doesn't exist, FileOutputStream throws
            // FileNotFoundException, an IOException, which the catch below turns into false.
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 has no effect on PNG, which is lossless. The finally block closes
                // the stream even when compress throws, and a failing close also ends in false,
                // even after compress returned true.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // Logged only when L's DEBUG flag is on.
            L.e("ExtraUtils", "saveBitmapToPNG: " + e);
            return false;
        }
    }

    /** Opens the system settings page of the app. */
    public static void openAppSettings(Context context, String packageName) {
        // Builds the URI package:<name>, the form the application-details settings screen reads to
        // pick the app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context such as the Application or a
            // Service throws unless NEW_TASK is set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // No catch here: if nothing handles the intent, ActivityNotFoundException reaches the
        // caller.
        context.startActivity(intent);
    }

    public static void openBrowser(Context context, String url) {
        // Uri.parse does not validate the string, and there is no fallback here, so
        // ActivityNotFoundException reaches the caller when no app can view the URI.
        startView(context, Uri.parse(url));
    }

    /** Opens the app's page in the store app, or on the store's web site without one. */
    public static void openMarket(Context context, String packageName) {
        try {
            // Only the first launch is caught; if the web fallback also finds no handler, its
            // exception propagates.
            startView(context, Uri.parse(MARKET_DETAILS + packageName));
        } catch (ActivityNotFoundException e) {
            startView(context, Uri.parse(WEB_DETAILS + packageName));
        }
    }

    /**
     * Shared launcher for openBrowser and openMarket; it adds NEW_TASK under the same rule as
     * openAppSettings.
     */
    private static void startView(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

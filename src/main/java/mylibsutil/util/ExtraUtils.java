package mylibsutil.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import mylibsutil.myinterface.IOnResourceReady;

/** Static helpers: screen metrics, units, images, and opening the browser or the store. */
public class ExtraUtils {

    private static final String MARKET_DETAILS = "market://details?id=";
    private static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";

    public static DisplayMetrics getDisplayInfo(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** Shows the image of an http URL or a file path in the view. */
    public static void displayImage(Context context, final ImageView imageView, String url) {
        displayImage(context, imageView, url, new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed() {
            }
        });
    }

    /** Loads the image of an http URL or a file path at its own size; calls back on the main thread. */
    public static void displayImage(Context context, ImageView imageView, String url, final IOnResourceReady listener) {
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                listener.OnResourceReady(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                listener.onLoadFailed();
            }
        });
    }

    public static void openBrowser(Context context, String url) {
        startView(context, Uri.parse(url));
    }

    /** Opens the app's page in the store app, or on the store's web site without one. */
    public static void openMarket(Context context, String packageName) {
        try {
            startView(context, Uri.parse(MARKET_DETAILS + packageName));
        } catch (ActivityNotFoundException e) {
            startView(context, Uri.parse(WEB_DETAILS + packageName));
        }
    }

    private static void startView(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

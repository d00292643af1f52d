/*
 * A lazily created singleton that owns one main-looper Handler. That Handler is used to post work
 * to the UI thread, to deliver a background task's completion, and to run dialog changes made from
 * other threads. The instance also holds the two progress dialogs and the touch state pressedView;
 * these are only changed inside main-thread callbacks or through runOnMain. The remaining helpers
 * keep no state: they check permissions, connectivity and installed packages, transform bitmaps,
 * and launch store, share and wallpaper intents.
 */
package mylibsutil.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;

/** Shared helpers of the app: threads, dialogs, touch, permissions, queries, bitmaps, other apps. */
public class UtilLib {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static UtilLib instance;
    /**
     * Pressed views shrink to 90 % of their size on both axes.
     */
    private static final float PRESSED_SCALE = 0.9f;
    /**
     * Bound to the main looper, so anything posted runs on the UI thread whichever thread posts
     * it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The view now held down among all views wired through setOnTouchScale, or null; both touch
     * variants share it.
     */
    private View pressedView;
    /**
     * Request code of requestAllPermission's request, as delivered to the Activity's
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_ALL_PERMISSION = 1000;
    /**
     * Held by showLoading and hideLoading; progressDialog belongs to the percent-bar trio, so both
     * dialogs can be up at once.
     */
    private ProgressDialog loadingDialog;
    private ProgressDialog progressDialog;

    /**
     * synchronized so two threads racing on the first call still get the same instance.
     */
    public static synchronized UtilLib getInstance() {
        if (instance == null) {
            instance = new UtilLib();
        }
        return instance;
    }

    /** Runs the work on the main thread, after what is already queued there. */
    public void handlerDoWork(final IHandler handler) {
        // post always queues, even when called on the main thread, so the work never runs inside
        // the caller's stack.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.doWork();
            }
        });
    }

    /** Runs onDoBackGround on a background thread, then onCompleted on the main thread. */
    public void doBackGround(final IDoBackGround work) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The argument passed to onDoBackGround is always false here.
                    work.onDoBackGround(false);
                } finally {
                    // Being in finally, onCompleted is posted even when onDoBackGround throws; the
                    // exception still leaves run afterwards and ends the thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            work.onCompleted();
                        }
                    });
                }
            }
        }).start();
    }

    /** Runs the work on the main thread after the delay in milliseconds. */
    public void handlerDelay(final IHandler handler, int delayMillis) {
        // The delay counts in uptime milliseconds from this call, and the Runnable is not kept
        // anywhere.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.doWork();
            }
        }, delayMillis);
    }

    /** A random whole number from min to max, both included. */
    public int getRandomIndex(int min, int max) {
        // Math.random is in [0, 1), so for min 2 and max 5 the product lies in [0, 4), the cast
        // floors it to 0..3, and adding min gives 2..5.
        return (int) (Math.random() * (max - min + 1)) + min;
    }

    public boolean haveNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is null when there is no default network, which yields false;
        // the app needs ACCESS_NETWORK_STATE for this call.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean appInstalledOrNot(String packageName, Context context) {
        try {
            // Any lookup that resolves counts as installed; only NameNotFoundException means
            // absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The view shrinks while pressed and the listener runs when the finger is lifted inside it. */
    public void setOnCustomTouchViewScale(View view, OnCustomClickListener listener) {
        setOnTouchScale(view, listener, false);
    }

    /** As setOnCustomTouchViewScale, but while one such view is pressed the others ignore touches. */
    public void setOnCustomTouchViewScaleNotOther(View view, OnCustomClickListener listener) {
        setOnTouchScale(view, listener, true);
    }

    /**
     * Replaces any touch listener already on the view.
     */
    private void setOnTouchScale(View view, final OnCustomClickListener listener, final boolean notOther) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While another view is held, a notOther view returns false, so it does not
                // consume the touch and neither scales nor clicks. Views wired without notOther
                // still set pressedView, so they block notOther views too.
                if (notOther && pressedView != null && pressedView != v) {
                    return false;
                }
                // Masked actions fold out the pointer index, so a second finger's POINTER_DOWN or
                // POINTER_UP falls through to default.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        pressedView = v;
                        v.setScaleX(PRESSED_SCALE);
                        v.setScaleY(PRESSED_SCALE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Cleared on CANCEL as well as UP, so a gesture taken over by a scrolling
                        // parent does not leave the other views blocked.
                        pressedView = null;
                        v.setScaleX(1);
                        v.setScaleY(1);
                        // Bounds are in the view's own coordinates, like getX and getY: on a 100 x
                        // 40 view, lifting at (50, 45) lands outside and no click fires.
                        Rect bounds = new Rect(0, 0, v.getWidth(), v.getHeight());
                        // A cancelled gesture never clicks.
                        if (event.getActionMasked() == MotionEvent.ACTION_UP && bounds.contains((int) event.getX(), (int) event.getY())) {
                            listener.OnCustomClick(v, event);
                        }
                        break;
                    default:
                        break;
                }
                // Returning true consumes the whole gesture from DOWN onward, so the view's own
                // onTouchEvent never runs and a normal OnClickListener on it will not fire.
                return true;
            }
        });
    }

    public void showLoading(Activity activity) {
        // With a null message the dialog shows no text; with a null cancel listener it cancels
        // silently.
        showLoading(activity, null, null);
    }

    /** Shows a spinning dialog with the message until hideLoading; back cancels it. Any thread. */
    public void showLoading(final Activity activity, final String message, final DialogInterface.OnCancelListener onCancelListener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Runs inline because this Runnable is already on the main thread, so the old
                // dialog is dismissed before the field is replaced, and at most one loading dialog
                // is tracked.
                hideLoading();
                // ProgressDialog needs the Activity's window token, so an application context
                // would not do.
                loadingDialog = new ProgressDialog(activity);
                loadingDialog.setMessage(message);
                loadingDialog.setOnCancelListener(onCancelListener);
                loadingDialog.show();
            }
        });
    }

    public void hideLoading() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismiss(loadingDialog);
                // Cleared even when nothing was showing, so the next showLoading starts fresh.
                loadingDialog = null;
            }
        });
    }

    /** Shows a download dialog with a percent bar until hideLoadingDownload. Any thread. */
    public void showLoadingProgress(final Activity activity) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Closes an earlier download dialog first, so its reference is not lost while it
                // is still on screen.
                dismiss(progressDialog);
                progressDialog = new ProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // With max 100 the percent passes straight through: updateDialogProgress(45) fills
                // 45 % of the bar.
                progressDialog.setMax(100);
                progressDialog.show();
            }
        });
    }

    public void updateDialogProgress(final int percent) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Updates that arrive before show or after hide are dropped. Posts from one thread
                // run in order, so an update sent after showLoadingProgress lands on the new
                // dialog.
                if (progressDialog != null) {
                    progressDialog.setProgress(percent);
                }
            }
        });
    }

    public void hideLoadingDownload() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismiss(progressDialog);
                progressDialog = null;
            }
        });
    }

    private static void dismiss(ProgressDialog dialog) {
        // Only a showing dialog is dismissed; a null or already closed one is skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void runOnMain(Runnable runnable) {
        // Inline on the main thread, so main-thread callers see the change at once and in call
        // order; from other threads the work is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public boolean isPermissionAllow(Activity activity, String permission) {
        // The compat check is used because Activity.checkSelfPermission exists only from API 23.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the permission is granted; otherwise asks for it with the request code. */
    public boolean isPermissionAllow(Activity activity, int requestCode, String permission) {
        if (isPermissionAllow(activity, permission)) {
            return true;
        }
        // Returns false at once; the user's answer arrives later in the Activity's
        // onRequestPermissionsResult with requestCode.
        requestPermission(activity, permission, requestCode);
        return false;
    }

    public void requestPermission(Activity activity, String permission, int requestCode) {
        requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /** The platform call takes the app's request codes above 255, which FragmentActivity's compat call refuses. */
    private static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Activity.requestPermissions exists only from API 23, so older systems go through
        // ActivityCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /** Asks at once for those of the permissions that are not granted yet. */
    public void requestAllPermission(Activity activity, List<String> permissions) {
        // With CAMERA granted and storage not, only storage is asked for. An empty list, or one
        // already fully granted, sends no request and so yields no result callback.
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (!isPermissionAllow(activity, permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_ALL_PERMISSION);
        }
    }

    public Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        // Rotates about the origin, and createBitmap shifts the result back into view: a 400 x 300
        // bitmap turned 90 degrees comes back 300 x 400. Filtering is on, so angles that are not
        // right angles are smoothed.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        // The parameters come height first while createScaledBitmap takes width first, and the
        // call orders them to match. The aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /** Opens the app's page in the store. */
    public void showDetailApp(Activity activity, String packageName) {
        // Reuses openMarket, so the same web fallback applies.
        ExtraUtils.openMarket(activity, packageName);
    }

    /** Opens the store's list of the developer's apps. */
    public void nextMyListAppOnGooglePlay(Activity activity, String developerName) {
        try {
            // As in openMarket, only the market launch is caught; a failing web fallback
            // propagates. No NEW_TASK flag is needed because the context is an Activity.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + developerName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developerName)));
        }
    }

    /** Offers the image file, with a subject and a text, to the apps that can send it. */
    public void shareImageAndText(Activity activity, String imagePath, String subject, String text) {
        // The authority is the package name plus ".fileprovider". A provider with that authority,
        // covering imagePath, must be declared in the manifest, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(imagePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Lets the chosen app read the content URI without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    /** Opens the system's live-wallpaper preview of the service. */
    public void nextChoseLiveWallpaper(Activity activity, Class<?> wallpaperService) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The component pairs this app's package with the service class, and the system previews
        // that service.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, wallpaperService));
        activity.startActivity(intent);
    }
}

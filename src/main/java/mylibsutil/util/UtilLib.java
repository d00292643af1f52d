package mylibsutil.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;

/** Shared helpers of the app: threads, touch, network and package queries, random numbers. */
public class UtilLib {

    private static UtilLib instance;
    private static final float PRESSED_SCALE = 0.9f;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private View pressedView;
    private ProgressDialog loadingDialog;

    public static synchronized UtilLib getInstance() {
        if (instance == null) {
            instance = new UtilLib();
        }
        return instance;
    }

    /** Runs the work on the main thread, after what is already queued there. */
    public void handlerDoWork(final IHandler handler) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.doWork();
            }
        });
    }

    /** Runs the work on the main thread after the delay in milliseconds. */
    public void handlerDelay(final IHandler handler, int delayMillis) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.doWork();
            }
        }, delayMillis);
    }

    /** A random whole number from min to max, both included. */
    public int getRandomIndex(int min, int max) {
        return (int) (Math.random() * (max - min + 1)) + min;
    }

    public boolean haveNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean appInstalledOrNot(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The view shrinks while pressed and the listener runs when the finger is lifted inside it;
     * while one such view is pressed, the others ignore touches.
     */
    public void setOnCustomTouchViewScaleNotOther(View view, final OnCustomClickListener listener) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pressedView != null && pressedView != v) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        pressedView = v;
                        v.setScaleX(PRESSED_SCALE);
                        v.setScaleY(PRESSED_SCALE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        pressedView = null;
                        v.setScaleX(1);
                        v.setScaleY(1);
                        Rect bounds = new Rect(0, 0, v.getWidth(), v.getHeight());
                        if (event.getActionMasked() == MotionEvent.ACTION_UP && bounds.contains((int) event.getX(), (int) event.getY())) {
                            listener.OnCustomClick(v, event);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    public void showLoading(Activity activity) {
        showLoading(activity, null, null);
    }

    /** Shows a spinning dialog with the message until hideLoading; back cancels it. */
    public void showLoading(Activity activity, String message, DialogInterface.OnCancelListener onCancelListener) {
        hideLoading();
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(message);
        loadingDialog.setOnCancelListener(onCancelListener);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }
}

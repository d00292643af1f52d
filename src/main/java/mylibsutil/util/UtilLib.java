package mylibsutil.util;

import android.os.Handler;
import android.os.Looper;

import mylibsutil.myinterface.IHandler;

/** Shared helpers of the app: threads, random numbers. */
public class UtilLib {

    private static UtilLib instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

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
}

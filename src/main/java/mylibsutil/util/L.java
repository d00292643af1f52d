/*
 * Static logging wrappers over android.util.Log, gated by a static DEBUG flag that starts off, so
 * nothing is logged until setDEBUG(true) is called.
 */
package mylibsutil.util;

import android.util.Log;

/** Logs only when DEBUG is on. */
public class L {

    private static final String TAG = "L";
    private static boolean DEBUG = false;

    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }

    public static void d(String tag, String message) {
        if (DEBUG) {
            // String.valueOf turns a null message into "null", because Log itself throws
            // NullPointerException on a null message.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void e(String message) {
        // Uses "L" as the tag.
        e(TAG, message);
    }
}

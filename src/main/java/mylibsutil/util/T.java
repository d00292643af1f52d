package mylibsutil.util;

import android.content.Context;
import android.widget.Toast;

/** Toasts of a string or a string resource, on the application context given to init. */
public class T {

    /**
     * This is kept for the life of the process. It is null until init, so show fails before init.
     */
    private static Context context;

    public static void init(Context context) {
        T.context = context;
    }

    public static void show(int resId) {
        show(context.getString(resId));
    }

    public static void show(String message) {
        // makeText needs a thread with a looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

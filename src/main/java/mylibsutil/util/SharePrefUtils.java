/*
 * Static getters and putters over one private SharedPreferences file named by PREFS_NAME. init
 * must run before any other method, since prefs stays null until then and every method
 * dereferences it.
 */
package mylibsutil.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Static access to the app's one SharedPreferences file. */
public class SharePrefUtils {

    private static final String PREFS_NAME = "mylibsutil_prefs";
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // Calling init again just replaces the field; the platform returns the same
        // SharedPreferences object for the same name within a process.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a get
        // right after a put already sees the new value. The same holds for the other put methods.
        prefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}

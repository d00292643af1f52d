package mylibsutil.util;

/**
 * Counts the opens of a screen per key, persisted in SharePrefUtils. A reload is due on the first
 * count and each time the count reaches a multiple of its period, for the key counted last.
 */
public class CacheCounter {

    private static final String DEFAULT_KEY = "COUNT_OPEN_APP";
    private static final int DEFAULT_PERIOD = 5;

    private static CacheCounter instance;
    private boolean isReload;

    public static synchronized CacheCounter getInstance() {
        if (instance == null) {
            instance = new CacheCounter();
        }
        return instance;
    }

    public void countOpenApp() {
        countOpenApp(DEFAULT_KEY, DEFAULT_PERIOD);
    }

    public void countOpenApp(String key, int period) {
        // Each key keeps its own stored count, raised by one on every call.
        int count = SharePrefUtils.getInt(key, 0) + 1;
        SharePrefUtils.putInt(key, count);
        // With period 5, counts 1, 5, 10 and 15 reload and 2 to 4 do not; a period of 0 throws
        // ArithmeticException.
        isReload = count == 1 || count % period == 0;
    }

    public boolean IsReload() {
        return isReload;
    }
}

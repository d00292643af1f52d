package com.privoza.networklibs;

/** The server endpoint and the debug flag that the REST clients are built with. */
public class NetworkConfig {

    private static String baseUrl;
    private static boolean debug;

    /**
     * Must run before the first RestClient is built, because the clients read both values only
     * when they are built.
     */
    public static void init(String baseUrl, boolean debug) {
        NetworkConfig.baseUrl = baseUrl;
        NetworkConfig.debug = debug;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static boolean isDebug() {
        return debug;
    }
}

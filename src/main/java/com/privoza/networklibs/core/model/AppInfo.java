package com.privoza.networklibs.core.model;

/** The app's own entry in the more-apps list: store account and the latest version. */
public class AppInfo {

    private String acc;
    /**
     * The server's latest version code, comparable with AppUtils.getVersionCode.
     */
    private int versionCode;
    /**
     * Kept as a string, as the server's JSON gives it.
     */
    private String forceUpdate;
    private String urlSwitch;

    public String getAcc() {
        return acc;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getUrlSwitch() {
        return urlSwitch;
    }
}

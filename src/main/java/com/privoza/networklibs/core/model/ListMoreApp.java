package com.privoza.networklibs.core.model;

import java.util.List;

/** The more-apps list with the app's own info. */
public class ListMoreApp {

    private AppInfo appInfo;
    /**
     * Stays null when the response has no list.
     */
    private List<MoreApp> listMoreApp;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public List<MoreApp> getListMoreApp() {
        return listMoreApp;
    }
}

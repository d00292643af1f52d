/*
 * One type serves as both the payload and its items: the top object holds listMoreApp, and each
 * nested entry fills the name, description, package and the two URLs, so which fields are set
 * depends on the level.
 */
package com.privoza.networklibs.core.model;

import java.util.List;

/** The suggested-apps list of the exit dialog; each item is an app. */
public class MoreAppSuggest {

    private List<MoreAppSuggest> listMoreApp;
    private String name;
    private String appDescription;
    private String packageName;
    private String urlImage;
    private String urlTarget;

    public List<MoreAppSuggest> getListMoreApp() {
        return listMoreApp;
    }

    public String getName() {
        return name;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getUrlTarget() {
        return urlTarget;
    }
}

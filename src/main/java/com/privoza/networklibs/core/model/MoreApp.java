/*
 * One app entry that Gson fills by field name from the more-apps response; it is only read through
 * the getters.
 */
package com.privoza.networklibs.core.model;

/** One of the maker's other apps. */
public class MoreApp {

    private String name;
    private String packageName;
    private String urlImage;
    private String urlTarget;

    public String getName() {
        return name;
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

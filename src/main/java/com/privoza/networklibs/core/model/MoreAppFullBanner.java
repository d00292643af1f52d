/*
 * One type serves as both the payload and its items: the top object carries the list in
 * moreAppFullBanners, while each nested item fills packageName, urlImage and urlTarget.
 */
package com.privoza.networklibs.core.model;

import java.util.List;

/** The full-banner list; each item is a banner of an app. */
public class MoreAppFullBanner {

    private List<MoreAppFullBanner> moreAppFullBanners;
    private String packageName;
    private String urlImage;
    private String urlTarget;

    public List<MoreAppFullBanner> getMoreAppFullBanners() {
        return moreAppFullBanners;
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

package com.privoza.networklibs.core.model;

/** Which ad networks are on: "true" or "false" each. */
public class ControlAds {

    /**
     * These are strings, so compare them with "true". A field absent from the JSON stays null.
     */
    private String admob;
    private String facebook;

    public String getAdmob() {
        return admob;
    }

    public void setAdmob(String admob) {
        this.admob = admob;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }
}

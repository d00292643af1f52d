/*
 * Plain holder that exposes a single ControlAds value through a public field and a getter-setter
 * pair.
 */
package com.privoza.networklibs.core.model;

public class SettingAds {

    public ControlAds controlAds;

    public ControlAds getControlAds() {
        return controlAds;
    }

    public void setControlAds(ControlAds controlAds) {
        this.controlAds = controlAds;
    }
}

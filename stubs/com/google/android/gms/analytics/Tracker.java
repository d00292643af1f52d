/*
 * Stand-in for Google Analytics' Tracker: a service that is not rebuilt here, so nothing is sent.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void send(Map<String, String> params) {
    }
}

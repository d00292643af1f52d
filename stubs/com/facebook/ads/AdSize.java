/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an ad service that is not
 * rebuilt here: every load reports "no fill" through the listener, nothing is shown.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}

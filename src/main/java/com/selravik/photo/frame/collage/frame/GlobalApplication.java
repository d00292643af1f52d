/*
 * Initializes process-wide helpers once: onCreate passes the application context to T and
 * SharePrefUtils, configures the network library with the server endpoint and debug flag, starts
 * the analytics tracker and sets L's debug flag.
 */
package com.selravik.photo.frame.collage.frame;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.privoza.networklibs.NetworkConfig;

import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;

/** Application. */

public class GlobalApplication extends Application {

    public static final boolean DEV_MODE = BuildConfig.DEV_MODE;

    @Override
    public void onCreate() {
        super.onCreate();

        T.init(getApplicationContext());
        SharePrefUtils.init(getApplicationContext());

        NetworkConfig.init(BuildConfig.SERVER_ENDPOINT, BuildConfig.DEBUG); // Debug network.

        //For google analytic.
        AppUtils.getDefaultTracker(this);

        L.setDEBUG(BuildConfig.DEBUG);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // when onCreate's initializers run.
        MultiDex.install(this);
    }
}

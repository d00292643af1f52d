/*
 * Gives screens the app's AppService, taken from the RestClient cached for AppService.class, so
 * every screen shares one Retrofit client.
 */
package com.selravik.photo.frame.collage.frame.ui.activity;

import android.support.v4.app.FragmentActivity;

import com.privoza.networklibs.core.network.RestClient;
import com.selravik.photo.frame.collage.frame.AppService;

/** Base of the app's plain screens. */
public class BaseActivity extends FragmentActivity {

    public AppService getAppService() {
        return (AppService) RestClient.getInstance(AppService.class).getCustomService();
    }
}

/*
 * Shared base for the app's fragments: gives them the REST services from the RestClient singleton
 * and the device language, and clears the view tree when a fragment's view is destroyed.
 */
package com.selravik.photo.frame.collage.frame.ui.fragment;

import android.support.v4.app.Fragment;

import com.selravik.photo.frame.collage.frame.AppService;
import com.privoza.networklibs.core.ApiService;
import com.privoza.networklibs.core.network.RestClient;

import java.util.Locale;

import mylibsutil.util.ViewUtils;

public class BaseFragment extends Fragment {

    public ApiService getWebService() {
        return RestClient.getInstance().getService();
    }

    public AppService getAppService() {
        return (AppService) RestClient.getInstance(AppService.class).getCustomService();
    }

    /**
     * Returns only the language part of the default locale, such as "en" for an English-US locale,
     * without the country.
     */
    public String getLocale() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public void onDestroyView() {
        ViewUtils.clearRootView(getView());
        super.onDestroyView();
    }
}

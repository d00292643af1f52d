/*
 * Declares the shared server endpoints as Retrofit GET calls. The paths are relative and are
 * resolved against NetworkConfig's base URL inside RestClient. Each call wraps its model in
 * NetResponse, whose data holds the payload. Package name and locale are sent as query parameters.
 */
package com.privoza.networklibs.core;

import com.privoza.networklibs.core.model.ListMoreApp;
import com.privoza.networklibs.core.model.MoreAppFullBanner;
import com.privoza.networklibs.core.model.MoreAppSuggest;
import com.privoza.networklibs.core.model.SettingAds;
import com.privoza.networklibs.core.network.NetResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

/** The maker's shared API: more apps, ad settings, suggestions and full banners. */
public interface ApiService {

    @GET("APP_DG/APP/MoreApp/ListMoreApp.php")
    Call<NetResponse<ListMoreApp>> getListMoreApp(@Query("package") String packageName, @Query("locale") String locale);

    @GET("APP_DG/APP/MoreApp/SettingAds.php")
    Call<NetResponse<SettingAds>> getSettingAds(@Query("package") String packageName);

    @GET("APP_DG/APP/MoreApp/MoreAppSuggest.php")
    Call<NetResponse<MoreAppSuggest>> getMoreAppSuggest(@Query("locale") String locale);

    @GET("APP_DG/APP/MoreApp/MoreAppFullBanner.php")
    Call<NetResponse<MoreAppFullBanner>> getMoreAppFullBanner(@Query("locale") String locale);
}

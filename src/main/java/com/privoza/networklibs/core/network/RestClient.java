/*
 * Builds Retrofit clients against NetworkConfig's base URL and caches them. A single default
 * client offers only ApiService, and a map keeps one client per app service interface. Each client
 * gets its own OkHttpClient and Retrofit instance. The base URL and the debug flag are read when a
 * client is built, so NetworkConfig.init must run before the first getInstance call, and later
 * changes do not reach clients already cached.
 */
package com.privoza.networklibs.core.network;

import com.privoza.networklibs.NetworkConfig;
import com.privoza.networklibs.core.ApiService;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import mylibsutil.util.L;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/** Retrofit clients on NetworkConfig's endpoint: the shared ApiService, or a service of the app's. */
public class RestClient {

    private static RestClient instance;
    /**
     * Keyed by the service interface, so repeated requests for the same class return the same
     * client.
     */
    private static final Map<Class<?>, RestClient> customInstances = new HashMap<Class<?>, RestClient>();

    private final ApiService service;
    private final Object customService;

    protected RestClient(OkHttpClient client, Class<?> customServiceClass) {
        if (NetworkConfig.isDebug()) {
            // In debug mode, every call is logged with its URL and HTTP status once the response
            // arrives.
            client.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = chain.proceed(chain.request());
                    L.d("RestClient", chain.request().urlString() + " -> " + response.code());
                    return response;
                }
            });
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NetworkConfig.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        service = retrofit.create(ApiService.class);
        // The default client passes null, so getCustomService returns null on the instance from
        // getInstance().
        customService = customServiceClass == null ? null : retrofit.create(customServiceClass);
    }

    /**
     * Synchronized so that two threads cannot each build a separate default client.
     */
    public static synchronized RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient(new OkHttpClient(), null);
        }
        return instance;
    }

    public static synchronized RestClient getInstance(Class<?> serviceClass) {
        RestClient client = customInstances.get(serviceClass);
        if (client == null) {
            client = new RestClient(new OkHttpClient(), serviceClass);
            customInstances.put(serviceClass, client);
        }
        return client;
    }

    public ApiService getService() {
        return service;
    }

    public Object getCustomService() {
        return customService;
    }
}

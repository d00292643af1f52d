package com.privoza.networklibs.core.network;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Hands a successful, non-empty body to onSuccess and anything else to onFailed. Retrofit calls
 * back on the main thread.
 */
public abstract class NetworkCallback<T> implements Callback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailed(NetworkError error);

    @Override
    public void onResponse(Response<T> response, Retrofit retrofit) {
        // A 2xx response with an empty body counts as a failure. A non-null body can still carry
        // null data, which callers must check.
        if (response.isSuccess() && response.body() != null) {
            onSuccess(response.body());
        } else {
            onFailed(new NetworkError("HTTP " + response.code() + " " + response.message()));
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // Transport failures, such as a timeout or no connection, arrive here.
        onFailed(new NetworkError(t));
    }
}

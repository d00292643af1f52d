package com.privoza.networklibs.core.network;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/** A RestClient whose calls give up after the given number of seconds. */
public class RestClientTimeout extends RestClient {

    private RestClientTimeout(OkHttpClient client) {
        super(client, null);
    }

    /**
     * Not cached: each call builds a new client. The same limit applies to connecting and to each
     * read, so 10 allows up to 10 s for each.
     */
    public static RestClientTimeout newInstance(int seconds) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(seconds, TimeUnit.SECONDS);
        client.setReadTimeout(seconds, TimeUnit.SECONDS);
        return new RestClientTimeout(client);
    }
}

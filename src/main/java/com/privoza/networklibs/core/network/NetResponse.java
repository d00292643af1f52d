package com.privoza.networklibs.core.network;

/** The server's JSON envelope: the payload under "data". */
public class NetResponse<T> {

    /**
     * Null when the JSON has no data field. onSuccess still receives the envelope in that case.
     */
    private T data;

    public T getData() {
        return data;
    }
}

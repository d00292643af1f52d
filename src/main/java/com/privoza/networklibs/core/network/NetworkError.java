package com.privoza.networklibs.core.network;

/** A failed call: an HTTP error, an empty body or a transport failure. */
public class NetworkError extends Exception {

    public NetworkError(String message) {
        super(message);
    }

    public NetworkError(Throwable cause) {
        // String.valueOf turns a null message into the text "null" instead of a null message.
        super(String.valueOf(cause.getMessage()), cause);
    }
}

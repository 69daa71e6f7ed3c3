package com.sdk.http;

import java.io.IOException;

public interface RequestCallback {

    /**
     * The body of a reply with HTTP status 2xx.
     */
    void onResponse(String response) throws IOException;

    /**
     * No reply: the server could not be reached, or answered with another status.
     */
    void onFailure(Throwable e);
}

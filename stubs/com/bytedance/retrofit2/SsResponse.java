// Replacement of the maker's HTTP client library (retrofit2): an HTTP response with its JSON body read.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;

import java.util.List;

public class SsResponse<T> {

    private final int code;
    private final List<Header> headers;
    private final T body;

    public SsResponse(int code, List<Header> headers, T body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public List<Header> headers() {
        return headers;
    }

    /** The body read as the call's type; null when the status is not 2xx. */
    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}

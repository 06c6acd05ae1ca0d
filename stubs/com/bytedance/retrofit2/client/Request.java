// Replacement of the maker's HTTP client library (retrofit2): the request a call sends.
package com.bytedance.retrofit2.client;

public class Request {

    private final String url;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

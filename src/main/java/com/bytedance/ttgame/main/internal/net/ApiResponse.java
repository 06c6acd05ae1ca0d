package com.bytedance.ttgame.main.internal.net;

/** The outcome of one request: the body of a 2xx response, or the error. */
public class ApiResponse<T> {

    public final T body;
    public final Throwable throwable;
    public final String requestUrl;

    public ApiResponse(T body, Throwable throwable, String requestUrl) {
        this.body = body;
        this.throwable = throwable;
        this.requestUrl = requestUrl;
    }

    public boolean isSuccessful() {
        return throwable == null;
    }
}

// Replacement of the maker's HTTP client library (retrofit2): one request, run now or in the background.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Request;

public interface Call<T> {

    /** Runs the request on the calling thread; network and parse errors are thrown. */
    SsResponse<T> execute() throws Exception;

    /** Runs the request in the background; the callback is called on the main thread. */
    void enqueue(Callback<T> callback);

    Request request();
}

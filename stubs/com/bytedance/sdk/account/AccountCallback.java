// Replacement of the maker's account library: the result of an account call, on the main thread.
package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.call.BaseApiResponse;

public abstract class AccountCallback<T extends BaseApiResponse> {

    public abstract void onSuccess(T response);

    /** error: the server's error code, or a negative code for a request that got no answer. */
    public abstract void onError(T response, int error);
}

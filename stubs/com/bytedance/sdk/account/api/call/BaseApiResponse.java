// Replacement of the maker's account library: an account call's result.
package com.bytedance.sdk.account.api.call;

public class BaseApiResponse {

    public final boolean success;
    public int error;
    public String errorMsg;

    public BaseApiResponse(boolean success) {
        this.success = success;
    }
}

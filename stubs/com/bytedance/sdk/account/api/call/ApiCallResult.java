// Replacement of the maker's account library: the result of a passport call (the base of its typed replies).
package com.bytedance.sdk.account.api.call;

public class ApiCallResult extends BaseApiResponse {

    public ApiCallResult(boolean success) {
        super(success);
    }
}

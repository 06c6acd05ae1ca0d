// Replacement of the maker's account library: the passport's answer to a verification-code check (a ticket).
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.ApiCallResult;

public class PassportCheckResponse extends ApiCallResult {

    public String ticket;
    public String mDetailErrorMsg;

    public PassportCheckResponse(boolean success) {
        super(success);
    }
}

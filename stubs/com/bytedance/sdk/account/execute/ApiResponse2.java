// Replacement of the maker's account library: the error of an account call (0 when none).
package com.bytedance.sdk.account.execute;

public class ApiResponse2 {

    public int mError;
    public String mErrorMsg;
}

// Replacement of the maker's account library: the account server's paths.
package com.bytedance.sdk.account;

public class ApiConstants {

    /** The scopes of an access token, and whose it is. */
    public static final String OPEN_TOKEN_INFO_PATH = "/passport/open/token_info/";

    /** Checks a verification code sent to a mobile number and gives a ticket. */
    public static final String CHECK_CODE_PATH = "/passport/mobile/check_code/";
}

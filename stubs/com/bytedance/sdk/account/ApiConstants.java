// Replacement of the maker's account library: the account server's paths.
package com.bytedance.sdk.account;

public class ApiConstants {

    /** The scopes of an access token, and whose it is. */
    public static final String OPEN_TOKEN_INFO_PATH = "/passport/open/token_info/";
}

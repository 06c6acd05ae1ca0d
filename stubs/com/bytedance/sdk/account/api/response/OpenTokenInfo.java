// Replacement of the maker's account library: what the server says about an access token.
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.BaseApiResponse;

import org.json.JSONObject;

import java.util.List;

public class OpenTokenInfo extends BaseApiResponse {

    public JSONObject result;
    public String clientKey;
    public String openId;
    public List<String> scopes;

    public OpenTokenInfo(boolean success) {
        super(success);
    }
}

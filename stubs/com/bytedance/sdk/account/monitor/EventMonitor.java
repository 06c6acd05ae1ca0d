// Replacement of the maker's account library: its call events, into the event log.
package com.bytedance.sdk.account.monitor;

import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.execute.RequestConfig;
import com.ss.android.common.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class EventMonitor {

    public static void onEvent(String event, String platform, String enterFrom, BaseApiResponse response, RequestConfig request) {
        JSONObject params = new JSONObject();
        try {
            params.put("platform", platform).put("enter_from", enterFrom).put("status", response.success ? 1 : 0)
                    .put("error_code", response.error).put("fail_info", response.errorMsg).put("url", request.url);
        } catch (JSONException ignored) {
        }
        AppLog.onEventV3(event, params);
    }
}

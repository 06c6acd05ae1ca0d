// Replacement of the maker's account library: its passport requests (the mobile verification-code check),
// sent to the SDK server's host (SdkConfig.host).
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.ApiConstants;
import com.bytedance.sdk.account.api.call.ApiCallResult;
import com.bytedance.sdk.account.api.callback.AccountApiCallback;
import com.bytedance.sdk.account.api.response.PassportCheckResponse;
import com.bytedance.sdk.account.execute.ApiResponse2;
import com.bytedance.sdk.account.execute.RequestConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONObject;

public class AccountRequestDispatcher {

    private static final AccountRequestDispatcher INSTANCE = new AccountRequestDispatcher();

    public static AccountRequestDispatcher instance() {
        return INSTANCE;
    }

    /** Checks the code sent to mobile for the scenario; success carries the ticket that authorizes the scenario's request. */
    public void checkCode(String mobile, String code, int scenario, AccountApiCallback callback) {
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        RequestConfig config = new RequestConfig.Builder().url(main.getSdkConfig().host + ApiConstants.CHECK_CODE_PATH)
                .parameter("mobile", String.valueOf(mobile)).parameter("code", String.valueOf(code))
                .parameter("type", String.valueOf(scenario)).post();
        new AbstractAccountCall<ApiCallResult>(main.getAppContext(), config, callback) {
            private final PassportCheckResponse response = new PassportCheckResponse(false);

            @Override
            protected ApiCallResult buildResponse(boolean success, ApiResponse2 apiResponse) {
                PassportCheckResponse result = new PassportCheckResponse(success);
                result.ticket = response.ticket;
                result.error = apiResponse.mError;
                result.errorMsg = apiResponse.mErrorMsg;
                result.mDetailErrorMsg = apiResponse.mErrorMsg;
                return result;
            }

            @Override
            public void onSendEvent(ApiCallResult result) {
            }

            @Override
            protected void handleError(JSONObject data, JSONObject result) {
            }

            @Override
            protected void parseSuccess(JSONObject result, JSONObject data) {
                response.ticket = data == null ? null : data.optString("ticket");
            }
        }.start();
    }
}

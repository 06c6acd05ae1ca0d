// Replacement of the maker's account library: an account call: the request POSTed on a background thread,
// the JSON reply {"message": "success"|"error", "data": {...}} split into result (the whole reply) and data,
// the result and its event on the main thread.
package com.bytedance.sdk.account.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.AccountCallback;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.execute.ApiResponse2;
import com.bytedance.sdk.account.execute.RequestConfig;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class AbstractAccountCall<T extends BaseApiResponse> {

    /** The error code of a request that got no answer (or an unreadable one). */
    public static final int NETWORK_ERROR = -1;

    protected final RequestConfig apiRequest;
    private final AccountCallback<T> callback;

    public AbstractAccountCall(Context context, RequestConfig config, AccountCallback<T> callback) {
        this.apiRequest = config;
        this.callback = callback;
    }

    protected abstract T buildResponse(boolean success, ApiResponse2 apiResponse);

    public abstract void onSendEvent(T response);

    /** An error reply: its data object and the whole reply. */
    protected abstract void handleError(JSONObject data, JSONObject result);

    /** A success reply: the whole reply and its data object. */
    protected abstract void parseSuccess(JSONObject result, JSONObject data);

    /** Sends the request; the callback and the event follow on the main thread. */
    public void start() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ApiResponse2 apiResponse = new ApiResponse2();
            boolean success = false;
            try {
                JSONObject result = new JSONObject(post());
                JSONObject data = result.optJSONObject("data");
                success = "success".equals(result.optString("message"));
                if (success) {
                    parseSuccess(result, data);
                } else {
                    apiResponse.mError = data == null ? NETWORK_ERROR : data.optInt("error_code", NETWORK_ERROR);
                    apiResponse.mErrorMsg = data == null ? result.toString() : data.optString("description");
                    handleError(data, result);
                }
            } catch (Exception e) {
                success = false;
                apiResponse.mError = NETWORK_ERROR;
                apiResponse.mErrorMsg = String.valueOf(e);
            }
            T response = buildResponse(success, apiResponse);
            main.post(() -> {
                if (response.success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response, response.error);
                }
                onSendEvent(response);
            });
        }, "account-call").start();
    }

    private String post() throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> parameter : apiRequest.parameters.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(parameter.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(String.valueOf(parameter.getValue()), StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(apiRequest.url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(apiRequest.method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}

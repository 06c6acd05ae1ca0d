/*
 * Asks a token-info endpoint about one access token and turns the JSON reply into an
 * OpenTokenInfo. create builds a POST request config. parseSuccess or handleError each store a
 * fresh result object in tokenInfo, and buildResponse then copies the raw response's error fields
 * onto it through fillResponse. onSendEvent reports each finished call to EventMonitor under a
 * fixed event name.
 */
package com.bytedance.sdk.account.sso;

import android.content.Context;

import com.bytedance.sdk.account.AccountCallback;
import com.bytedance.sdk.account.ApiConstants;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.response.OpenTokenInfo;
import com.bytedance.sdk.account.execute.ApiResponse2;
import com.bytedance.sdk.account.execute.RequestConfig;
import com.bytedance.sdk.account.impl.AbstractAccountCall;
import com.bytedance.sdk.account.monitor.EventMonitor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenTokenInfoCall extends AbstractAccountCall {

   /**
    * Shared between the parse hooks and fillResponse; parseSuccess and handleError each replace it
    * with a new object.
    */
   private OpenTokenInfo tokenInfo;

   @Override
   protected BaseApiResponse buildResponse(boolean success, ApiResponse2 apiResponse) {
      return this.fillResponse(success, apiResponse);
   }

   @Override
   public void onSendEvent(BaseApiResponse response) {
      // The cast holds because buildResponse returns the OpenTokenInfo produced by fillResponse.
      this.reportEvent((OpenTokenInfo)response);
   }

   public OpenTokenInfoCall(Context context, RequestConfig config, AccountCallback<OpenTokenInfo> callback) {
      super(context, config, callback);
   }

   public static OpenTokenInfoCall create(Context context, String host, String accessToken, AccountCallback<OpenTokenInfo> callback) {
      StringBuilder url = new StringBuilder();
      url.append("https://");
      url.append(host);
      url.append(ApiConstants.OPEN_TOKEN_INFO_PATH);
      RequestConfig config = (new RequestConfig.Builder()).url(url.toString()).parameter("access_token", accessToken).parameter("account_sdk_ignore_common_param", "1").post();
      return new OpenTokenInfoCall(context, config, callback);
   }

   /**
    * A new result with the given success flag is created only when neither parse hook stored one;
    * otherwise the stored object keeps its own flag. The error code and message are copied from
    * the raw response in both cases.
    */
   protected OpenTokenInfo fillResponse(boolean success, ApiResponse2 apiResponse) {
      if (this.tokenInfo == null) {
         this.tokenInfo = new OpenTokenInfo(success);
      }

      this.tokenInfo.error = apiResponse.mError;
      this.tokenInfo.errorMsg = apiResponse.mErrorMsg;
      return this.tokenInfo;
   }

   @Override
   protected void handleError(JSONObject data, JSONObject result) {
      // An error reply gives a failed result that still carries the raw result JSON.
      this.tokenInfo = new OpenTokenInfo(false);
      this.tokenInfo.result = result;
   }

   @Override
   protected void parseSuccess(JSONObject result, JSONObject data) {
      try {
         this.tokenInfo = new OpenTokenInfo(true);
         this.tokenInfo.result = result;
         // A missing data object leaves clientKey, openId and scopes unset. Missing keys give
         // empty strings through optString.
         if (data != null) {
            this.tokenInfo.clientKey = data.optString("client_key");
            this.tokenInfo.openId = data.optString("open_id");
            JSONArray scopeArray = data.optJSONArray("scopes");
            // scopes stays null when the array is absent or empty, rather than becoming an empty
            // list.
            if (scopeArray != null && scopeArray.length() > 0) {
               ArrayList<String> scopes = new ArrayList<>();

               for(int index = 0; index < scopeArray.length(); ++index) {
                  scopes.add(scopeArray.getString(index));
               }

               this.tokenInfo.scopes = scopes;
            }
         }
      } catch (JSONException e) {
         // A bad scope entry surfaces as the original JSONException, thrown unchecked so the
         // overridden signature need not declare it.
         throw OpenTokenInfoCall.<RuntimeException>sneakyThrow(e);
      }
   }

   public void reportEvent(OpenTokenInfo response) {
      EventMonitor.onEvent("passport_open_token_info", null, null, response, this.apiRequest);
   }

   // Rethrows a checked exception unchanged without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

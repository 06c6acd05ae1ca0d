/*
 * Turns account failures into GSDKError values. The client-error factory wraps a message under
 * -105999, or under a code the caller passes. The network-error factory gives -103001 for any
 * throwable and can also build a failed UserInfoResponse. Both server converters map a response's
 * code through ServerErrorCodeMapping. The factories are single instances that every caller of the
 * getters shares.
 */
package gsdk.impl.account.DEFAULT;

import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.account.api.IAccountErrorHandleService;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountErrorHandleService;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;

/**
 * A failed request is -103001 (network); a bad response is -105999 unless the caller gives a code; a
 * server's answer keeps its code as the extra code under the SDK's code for it.
 */
public class AccountErrorHandleService implements IAccountErrorHandleService, ITTAccountErrorHandleService {

    private static final int NETWORK_ERROR = -103001;
    private static final int CLIENT_ERROR = -105999;

    private final ClientError clientError = new ClientError() {
        @Override
        public GSDKError createGSDKError(String message) {
            // The one-argument form always uses CLIENT_ERROR. The two-argument form passes the
            // caller's code through unchanged.
            return new GSDKError(CLIENT_ERROR, message);
        }

        @Override
        public GSDKError createGSDKError(int code, String message) {
            return new GSDKError(code, message);
        }
    };

    private final ITTAccountErrorHandleService.NetworkError networkError = new ITTAccountErrorHandleService.NetworkError() {
        @Override
        public int getNetworkErrorCode(Throwable throwable) {
            // The throwable is not inspected, so every network failure gets the same code, a null
            // throwable included.
            return NETWORK_ERROR;
        }

        @Override
        public GSDKError createGSDKError(Throwable throwable) {
            return new GSDKError(getNetworkErrorCode(throwable), String.valueOf(throwable));
        }

        @Override
        public UserInfoResponse createUserInfoResponse(Throwable throwable, String url) {
            UserInfoResponse response = new UserInfoResponse();
            response.code = getNetworkErrorCode(throwable);
            // The message is the throwable's text followed by the url in parentheses. The url and
            // throwable are also kept in their own fields for later readers.
            response.message = throwable + " (" + url + ")";
            response.throwable = throwable;
            response.requestUrl = url;
            return response;
        }
    };

    @Override
    public ClientError getClientError() {
        return clientError;
    }

    @Override
    public ITTAccountErrorHandleService.NetworkError getNetworkError() {
        return networkError;
    }

    @Override
    public GSDKError convertError(UserInfoResponse response) {
        return serverError(response.code, response.message);
    }

    @Override
    public GSDKError convertServerError(BaseResponse response) {
        return serverError(response.code, response.message);
    }

    private static GSDKError serverError(int code, String message) {
        // The mapped code becomes the main code, and the server's own code and message are kept as
        // the extra code and message. For example, a server code 1001 appears as the extra code
        // beneath whatever code the mapping gives for 1001.
        return new GSDKError(ServerErrorCodeMapping.convertServerErrorCode(code), message, code, message);
    }
}

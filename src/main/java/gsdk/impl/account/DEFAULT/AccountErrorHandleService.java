package gsdk.impl.account.DEFAULT;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.account.api.IAccountErrorHandleService;

/** A failed request is -103001 (network); a bad response is -105999 unless the caller gives a code. */
public class AccountErrorHandleService implements IAccountErrorHandleService {

    private static final int NETWORK_ERROR = -103001;
    private static final int CLIENT_ERROR = -105999;

    private final ClientError clientError = new ClientError() {
        @Override
        public GSDKError createGSDKError(String message) {
            return new GSDKError(CLIENT_ERROR, message);
        }

        @Override
        public GSDKError createGSDKError(int code, String message) {
            return new GSDKError(code, message);
        }
    };

    private final NetworkError networkError = new NetworkError() {
        @Override
        public int getNetworkErrorCode(Throwable throwable) {
            return NETWORK_ERROR;
        }

        @Override
        public GSDKError createGSDKError(Throwable throwable) {
            return new GSDKError(getNetworkErrorCode(throwable), String.valueOf(throwable));
        }
    };

    @Override
    public ClientError getClientError() {
        return clientError;
    }

    @Override
    public NetworkError getNetworkError() {
        return networkError;
    }
}

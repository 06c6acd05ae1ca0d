package gsdk.impl.account.toutiao;

import com.bytedance.sdk.account.impl.AbstractAccountCall;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;

/** The passport's error codes as the SDK's codes. */
public class ErrorCodeMapper {

    /** The SDK's code of a request that got no answer. */
    static final int NETWORK_ERROR = -103001;

    /** A passport request that got no (readable) answer. */
    public static boolean isNetworkError(int passportCode) {
        return passportCode == AbstractAccountCall.NETWORK_ERROR;
    }

    public static int mapCode(int passportCode) {
        return isNetworkError(passportCode) ? NETWORK_ERROR : ServerErrorCodeMapping.convertServerErrorCode(passportCode);
    }
}

/*
 * Builds GSDKError results for IP lookups: code 0 becomes a plain success error, and every other
 * code is wrapped as GET_IP_FAIL, keeping the original code, message and URL.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.loccom.api.common.LocationCommonErrorCode;

public class IpErrorFactory {
    public static GSDKError createIpError(int errorCode, String errorMessage, String url) {
        int newErrorCode = LocationCommonErrorCode.GET_IP_FAIL;
        // The -211030 case assigns the same value the variable already holds, so every nonzero
        // code ends as GET_IP_FAIL.
        switch (errorCode) {
            case 0:
                return new GSDKError(0, "成功");
            case -211030:
                newErrorCode = LocationCommonErrorCode.GET_IP_FAIL;
                break;
        }


        return new GSDKError(newErrorCode, "IP获取失败", errorCode, errorMessage, url);
    }

    /**
     * Passes an empty URL for callers that have none.
     */
    public static GSDKError createIpError(int errorCode, String errorMessage) {
        return createIpError(errorCode, errorMessage, "");
    }
}

/*
 * Turns a raw error code into a GSDKError that carries a public code and a Chinese message, while
 * keeping the original code, message and log id as the underlying cause.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.base.GSDKError;

public class ErrorMapper {
    public static GSDKError mapError(int errorCode, String errorMessage, String logId) {
        int resultErrorCode;
        String resultErrorMessage;

        switch (errorCode) {
            case 0:
                resultErrorCode = 0;
                resultErrorMessage = "success";
                break;
            case -5000:
                resultErrorCode = -425000;
                resultErrorMessage = "服务端错误";
                break;
            case -80000:
                resultErrorCode = -423001;
                resultErrorMessage = "网络错误";
                break;
            case -80001:
                resultErrorCode = -420001;
                resultErrorMessage = "必填参数错误";
                break;
            // Any code not listed, such as -1, becomes -429999 with the unknown-error message,
            // while the original -1 stays inside the returned error.
            default:
                resultErrorCode = -429999;
                resultErrorMessage = "未知错误";
        }


        return new GSDKError(resultErrorCode, resultErrorMessage, errorCode, errorMessage, logId);
    }
}

package gsdk.impl.rtc.DEFAULT;

import com.bytedance.ttgame.base.GSDKError;

/**
 * 用于 rtc error 码与 gsdk 错误码的转换
 */

public class RtcErrorMapper {

    /**
     * Maps a raw RTC error code to an SDK GSDKError. Apart from code 0, the raw code, raw message
     * and extra info are kept alongside the mapped code and message.
     */
    public static GSDKError convertError(int errorCode, String bdpErrorMsg, String extraInfo) {
        // These are the fallbacks for unlisted codes. For example, errorCode -7 matches no case
        // and yields GSDKError(-369999, unknown-error message, -7, bdpErrorMsg, extraInfo).
        int code = -369999;
        String errorMessage = "未知错误";
        switch (errorCode) {
            case 0:
                // Success returns early through the two-argument constructor, so bdpErrorMsg and
                // extraInfo are dropped for code 0.
                return new GSDKError(0, "成功");
            case -1000:
                code = -360000;
                errorMessage = "token无效";
                break;
            case -1001:
                code = -360001;
                errorMessage = "加入房间失败";
                break;
            case -1002:
                code = -360002;
                errorMessage = "没有发布权限";
                break;
            case -1003:
                code = -360003;
                errorMessage = "没有订阅权限";
                break;
            case -6004:
                code = -362001;
                errorMessage = "没有麦克风权限";
                break;
            // Both -11 and -12 map to the single SDK code -360100.
            case -11:
            case -12:
                code = -360100;
                errorMessage = "加入房间的参数错误";
                break;
            case -1004:
                code = -360004;
                errorMessage = "重复登录";
                break;
            // -3 reuses -360001, the same code as -1001, so only the raw code kept in the error
            // tells them apart.
            case -3:
                code = -360001;
                errorMessage = "加入房间失败";
                break;
            // Carries the same message as -6004 but a different SDK code, -360005 instead of
            // -362001.
            case -5002:
                code = -360005;
                errorMessage = "没有麦克风权限";
                break;
        }

        return new GSDKError(code, errorMessage, errorCode, bdpErrorMsg, extraInfo);
    }

}

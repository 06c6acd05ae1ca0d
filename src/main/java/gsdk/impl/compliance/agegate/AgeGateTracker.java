/*
 * Builds analytics events for the steps of the age gate and sends each one by name through
 * IMainInternalService.sendLog. Every event carries login_id, read from IGameSdkConfigService at
 * the moment it is sent. Most events also carry ui_flag, written as the string "1" or "0". When
 * uiFlag is false, the caller's window type is swapped for the fixed placeholder "be_null". Each
 * method catches any Exception and passes it to LogUtil.e, so a failed lookup, put or send never
 * reaches the caller. No state is shared apart from TAG.
 */
package gsdk.impl.compliance.agegate;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONObject;

public class AgeGateTracker {

    /**
     * Shared log tag for every LogUtil call in this class.
     */
    private static String TAG = "AppLogTransfer";
    /**
     * 上报 age_gate_is_passed 埋点
     * @param status 上报为 "1" 或 "0"
     * @param uiFlag 为 false 时 window_type 上报 be_null
     * @param windowType 窗口类型
     */
    public static void logAgeGateIsPassed(boolean status , boolean uiFlag , String windowType) {
        // Example: status=true, uiFlag=false, windowType="x" gives
        // {"status":"1","ui_flag":"0","window_type":"be_null","login_id":...}, so "x" shows up
        // only in the info log line.
        try {
            JSONObject params = new JSONObject();
            // Flags are sent as the strings "1"/"0", not as JSON booleans or numbers.
            params.put("status", status ? "1" : "0");
            if (uiFlag) {
                params.put("ui_flag", "1");
                // With uiFlag true and a null windowType, org.json drops the window_type key
                // rather than storing null.
                params.put("window_type", windowType);
            } else {
                params.put("ui_flag", "0");
                // The placeholder is used whatever windowType was passed in.
                params.put("window_type", "be_null");
            }
            // login_id is looked up on every call, so it always reflects the current
            // configuration.
            params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            LogUtil.i(TAG, "sendAgeGateIsPassed->  status: " + status + " ui_flag: " + uiFlag + " window_type: " + windowType);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("age_gate_is_passed", params);
        } catch (Exception e) {
            LogUtil.e(TAG,"",e);
        }
    }

    /**
     * 上报 age_gate_is_in_cd 埋点
     * @param status 上报为 "1" 或 "0"
     * @param uiFlag 为 false 时 window_type 上报 be_null
     * @param windowType 窗口类型
     */
    public static void logAgeGateIsInCd(boolean status , boolean uiFlag , String windowType) {
        // Same payload shape as logAgeGateIsPassed; only the event name and log text differ.
        try {
            JSONObject params = new JSONObject();
            params.put("status", status ? "1" : "0");
            if (uiFlag) {
                params.put("ui_flag", "1");
                params.put("window_type", windowType);
            } else {
                params.put("ui_flag", "0");
                params.put("window_type", "be_null");
            }
            params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            LogUtil.i(TAG, "sendAgeGateIsInCD->  status: " + status + " ui_flag: " + uiFlag + " window_type: " + windowType);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("age_gate_is_in_cd", params);
        } catch (Exception e) {
            LogUtil.e(TAG,"",e);
        }
    }

    /**
     * 上报 age_gate_enter_info_popup_show 埋点
     * @param uiFlag 为 false 时 window_type 上报 be_null
     * @param windowType 窗口类型
     */
    public static void logEnterInfoPopupShow(boolean uiFlag , String windowType) {
        // No status field here: the payload holds only ui_flag, window_type and login_id.
        try {
            JSONObject params = new JSONObject();
            if (uiFlag) {
                params.put("ui_flag", "1");
                params.put("window_type", windowType);
            } else {
                params.put("ui_flag", "0");
                params.put("window_type", "be_null");
            }
            params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            LogUtil.i(TAG, "sendAgeGateEnterInfoPopShow->  ui_flag: " + uiFlag + " window_type: " + windowType);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("age_gate_enter_info_popup_show" , params);
        } catch (Exception e) {
            LogUtil.e(TAG,"",e);
        }
    }

    /**
     * 上报 age_gate_enter_info_confirm 埋点
     */
    public static void logEnterInfoConfirm(boolean uiFlag , String windowType) {
        // Same shape as logEnterInfoPopupShow, sent under the confirm event name.
        try {
            JSONObject params = new JSONObject();
            if (uiFlag) {
                params.put("ui_flag", "1");
                params.put("window_type", windowType);
            } else {
                params.put("ui_flag", "0");
                params.put("window_type", "be_null");
            }
            params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            LogUtil.i(TAG, "sendAgeGateEnterInfoConfirm->  ui_flag: " + uiFlag + " window_type: " + windowType);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("age_gate_enter_info_confirm" , params);
        } catch (Exception e) {
            LogUtil.e(TAG,"",e);
        }
    }

    /**
     * 上报 age_gate_is_required 埋点
     * @param status 上报为 "1" 或 "0"
     * @param uiFlag 为 false 时 window_type 上报 be_null
     * @param windowType 窗口类型
     */
    public static void logAgeGateIsRequired(boolean status , boolean uiFlag , String windowType) {
        // Same shape as logAgeGateIsPassed, with status first, sent as age_gate_is_required.
        try {
            JSONObject params = new JSONObject();
            params.put("status", status ? "1" : "0");
            if (uiFlag) {
                params.put("ui_flag", "1");
                params.put("window_type", windowType);
            } else {
                params.put("ui_flag", "0");
                params.put("window_type", "be_null");
            }
            params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            LogUtil.i(TAG, "sendAgeGateIsRequired->  status: " + status + " ui_flag: " + uiFlag + " window_type: " + windowType);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("age_gate_is_required", params);
        } catch (Exception e) {
            LogUtil.e(TAG,"",e);
        }
    }

    /**
     * 上报 age_gate_not_required_show 埋点
     * @param uiFlag 为 false 时 window_type 上报 be_null
     * @param windowType 窗口类型
     */
    public static void logNotRequiredShow(boolean uiFlag , String windowType) {
        // The info log text does not match the event name, so search logcat for the text given
        // below.
        try {
            JSONObject params = new JSONObject();
            if (uiFlag) {
                params.put("ui_flag", "1");
                params.put("window_type", windowType);
            } else {
                params.put("ui_flag", "0");
                params.put("window_type", "be_null");
            }
            params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            LogUtil.i(TAG, "sendAgeGateShowNotSatisfyDialog->  ui_flag: " + uiFlag + " window_type: " + windowType);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("age_gate_not_required_show" , params);
        } catch (Exception e) {
            LogUtil.e(TAG,"",e);
        }
    }

    /**
     * 上报 age_gate_not_required_quit 埋点
     * @param uiFlag 为 false 时 window_type 上报 be_null
     * @param windowType 窗口类型
     */
    public static void logNotRequiredQuit(boolean uiFlag , String windowType) {
        // Same shape as logNotRequiredShow; the quit event also logs under its own text.
        try {
            JSONObject params = new JSONObject();
            if (uiFlag) {
                params.put("ui_flag", "1");
                params.put("window_type", windowType);
            } else {
                params.put("ui_flag", "0");
                params.put("window_type", "be_null");
            }
            params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            LogUtil.i(TAG, "sendAgeGateNotSatisfyDialogQuit->  ui_flag: " + uiFlag + " window_type: " + windowType);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("age_gate_not_required_quit" , params);
        } catch (Exception e) {
            LogUtil.e(TAG,"",e);
        }
    }


    /**
     * 上报 age_gate_judge_age_gate_all 埋点
     */
    public static void logJudgeAgeGateAll(boolean uiFlag) {
        // Carries only ui_flag and login_id, with no window_type and no info log line.
        try {
            JSONObject params = new JSONObject();
            params.put("ui_flag", uiFlag ? "1" : "0");
            params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("age_gate_judge_age_gate_all" , params);
        } catch (Exception e) {
            LogUtil.e(TAG,"",e);
        }
    }

    /**
     * 上报 age_gate_judge_age_gate_fail 埋点
     */
    public static void logJudgeAgeGateFail(int errorCode, String errorMsg, boolean uiFlag) {
        try {
            JSONObject params = new JSONObject();
            // error_code is stored as a JSON number, unlike the string flags; a null errorMsg
            // leaves the key out.
            params.put("error_code", errorCode);
            params.put("error_msg", errorMsg);
            params.put("ui_flag", uiFlag ? "1" : "0");
            params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("age_gate_judge_age_gate_fail" , params);
        } catch (Exception e) {
            LogUtil.e(TAG,"",e);
        }
    }

    /**
     * 上报 age_gate_judge_age_gate_success 埋点
     */
    public static void logJudgeAgeGateSuccess(boolean uiFlag) {
        // Mirrors logJudgeAgeGateAll under the success event name.
        try {
            JSONObject params = new JSONObject();
            params.put("ui_flag", uiFlag ? "1" : "0");
            params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("age_gate_judge_age_gate_success" , params);
        } catch (Exception e) {
            LogUtil.e(TAG,"",e);
        }
    }
}

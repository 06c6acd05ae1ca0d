/*
 * Static helpers that send analytics events for protocol and card screens through
 * IMainInternalService.sendLog. Card events carry the card type. Agreement events carry a client
 * code read from shared preferences. Update and popup events add login_id and integer fields. The
 * card methods catch any Exception, while the others catch only JSONException, so runtime failures
 * from service lookups in those methods reach the caller.
 */
package gsdk.impl.compliance.protocol;

import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolAnalytics {

    /**
     * Sends card_close_click with {"card": cardType}; a null cardType leaves the key out.
     */
    public static void logCardCloseClick(String cardType) {
        try {
            JSONObject params = new JSONObject();
            params.put("card", cardType);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("card_close_click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as logCardCloseClick, sent as card_back_click.
     */
    public static void logCardBackClick(String cardType) {
        try {
            JSONObject params = new JSONObject();
            params.put("card", cardType);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("card_back_click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logAgreementShow() {
        JSONObject params = new JSONObject();
        try {
            // Reads the stored value under "policy_client_code" through the app context supplied
            // by IMainInternalService.
            params.put("client_code", SpUtil.getSharedPreferences("policy_client_code", (ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext(), ""));
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("agreement_show" , params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same client_code payload as logAgreementShow; only the event name differs.
     */
    public static void logAgreementSuccess() {
        JSONObject params = new JSONObject();
        try {
            params.put("client_code", SpUtil.getSharedPreferences("policy_client_code", (ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext(), ""));
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("agreement_success" , params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * uiFlag and result are written as JSON numbers, unlike the "1"/"0" strings used by the age
     * gate events.
     */
    public static void logUpdateProtocolResult(int uiFlag, int result) {
        JSONObject params = new JSONObject();
        try {
            params.put("ui_flag", uiFlag);
            params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put("result", result);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("update_protocol_request_result" , params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报 pop_protocol_show 埋点
     */
    public static void logPopProtocolShow(int popupId) {
        JSONObject params = new JSONObject();
        try {
            params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put("ui_flag", 1); // 固定为 1
            params.put("popup_id", popupId);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("pop_protocol_show" , params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报 pop_protocol 点击埋点
     */
    public static void logPopProtocolClick(int popupId, int buttonId) {
        // Sent under the event name pop_protocol, not pop_protocol_show; button_id tells which
        // button on popupId was clicked.
        JSONObject params = new JSONObject();
        try {
            params.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
            params.put("ui_flag", 1); // 固定为 1
            params.put("popup_id", popupId);
            params.put("button_id", buttonId);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("pop_protocol" , params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

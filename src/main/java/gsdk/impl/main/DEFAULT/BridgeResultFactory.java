/*
 * Builds bridge results: a private switch maps a numeric code to one of the b.Companion factory
 * calls, and the public helpers either pass a fixed code through that switch or call the success
 * factory directly.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.sdk.bridge.model.b;

import org.json.JSONObject;

public class BridgeResultFactory {

    /**
     * Codes 1, 0, -1, -2 and -3 select the success, error, no-privilege, method-not-found and
     * params-error factories, each given an empty JSONObject; any other code returns null.
     */
    private static b createResultByCode(String msg, int code) {
        switch (code) {
            case 1:
                return b.Companion.createSuccessResult(new JSONObject(), msg); case 0:
                return b.Companion.createErrorResult(msg, new JSONObject()); case -1:
                return b.Companion.createNoPrivilegeResult(msg, new JSONObject()); case -2:
                return b.Companion.createMethodNotFoundResult(msg, new JSONObject()); case -3:
                return b.Companion.createParamsErrorResult(msg, new JSONObject()); default:
                return null;
        }
    }

    /**
     * error result
     */
    public static b createErrorResult(String msg) {
        return createResultByCode(msg, 0);
    }

    /**
     * success result
     */
    public static b createSuccessResult(JSONObject json) {
        // Bypasses createResultByCode, whose success case always passes a new empty JSONObject, so
        // that the caller's JSON is kept; the message is fixed to "success".
        return b.Companion.createSuccessResult(json, "success");
    }

    /**
     * no privilege result
     */
    public static b createNoPrivilegeResult(String msg) {
        return createResultByCode(msg, -1);
    }
}

/*
 * Exposes two synchronous bridge methods that read from and write to the A/B test service. The
 * constructor registers two SyncCommand objects with the web view service under type 1. Each
 * bridge method then packs its parameters into a Map and calls handleWebSyncAction with type 1 and
 * the command's registered name. A non-null error_msg in the returned map becomes an error result,
 * and anything else becomes a success result.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;

import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.b;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.module.webview.api.aidl.Command;
import com.bytedance.ttgame.module.webview.api.aidl.SyncCommand;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExperimentBridge {
    /**
     * Reads value, key, owner and desc as Strings, so a non-String entry throws
     * ClassCastException. It passes them to registerExperiment in key, desc, owner, value order,
     * which is not the order they are read in. An empty map means success, because the caller
     * looks only for error_msg.
     */
    private Command registerExperimentsCommand = new SyncCommand() {
        @Override
        public Map execute(Context context, Map param) {
            IABTestService abTestService = ModuleManager.INSTANCE.getService(IABTestService.class);
            if (abTestService != null) {
                String value = (String) param.get("value");
                String key = (String) param.get("key");
                String owner = (String) param.get("owner");
                String desc = (String) param.get("desc");
                abTestService.registerExperiment(key, desc,owner,value);
                return new HashMap();
            } else {
                // A missing A/B test service is reported only through the error_msg entry, which
                // is the key the bridge methods test.
                Map<String, String> map = new HashMap<>();
                map.put("error_msg", "module is not exit => ABtest");
                return map;
            }
        }

        @Override
        public String name() {
            return "registerExperiments";
        }
    };

    /**
     * Returns the looked-up value under the key result. The bridge method turns this whole map
     * into the success JSON, so the page receives {"result": value}.
     */
    private Command getExperimentValueCommand = new SyncCommand() {
        @Override
        public Map execute(Context context, Map param) {
            IABTestService abTestService = ModuleManager.INSTANCE.getService(IABTestService.class);
            if (abTestService != null) {
                String value = abTestService.getExperimentValue((String) param.get("key"));
                Map<String, String> map = new HashMap<>();
                try {
                    map.put("result", value);
                } catch (Exception e) {
                    e.printStackTrace();
                    map.put("error_msg", e.toString());
                }
                return map;
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("error_msg", "module is not exit => ABtest");
                return map;
            }
        }

        @Override
        public String name() {
            return "getExperimentValue";
        }
    };

    /**
     * Set in registerCommands whether or not the web view service exists; both bridge methods
     * write debug logs through it.
     */
    private IGLogService logService;

    /**
     * Registration runs per instance, so each new ExperimentBridge hands its own two command
     * objects to the web view service.
     */
    public ExperimentBridge() {
        registerCommands();
    }

    private void registerCommands() {
        IWebViewService webViewService = ModuleManager.INSTANCE.getService(IWebViewService.class);
        if (webViewService != null) {
            // The type 1 used here must stay the same as the type the bridge methods pass to
            // handleWebSyncAction, and the command names must match the action names they pass.
            webViewService.registerCommand(1, registerExperimentsCommand);
            webViewService.registerCommand(1, getExperimentValueCommand);
        }
        logService = ModuleManager.INSTANCE.getService(IGLogService.class);
    }

    @BridgeMethod(value = "registerExperiments", sync = "SYNC")
    public b registerExperiments(@BridgeParam("key") String key,
                                           @BridgeParam("owner") String owner,
                                           @BridgeParam("desc") String desc,
                                           @BridgeParam("defaultValue") Object value) {
        // The page's default may arrive as any Object, and only a String is kept. For example,
        // defaultValue 5 or true is sent on as "".
        String defaultValue = "";
        if (value instanceof String) {
            defaultValue = (String) value;
        }

        logService.d("gsdk_webview_service", "key: " + key + "owner: " + owner + "desc: " + desc + "defaultValue: " + value);

        IWebViewService service = ModuleManager.INSTANCE.getService(IWebViewService.class);
        if (service != null) {
            // These keys must match the ones registerExperimentsCommand reads: value, key, owner
            // and desc.
            Map map = new HashMap();
            map.put("value",defaultValue);
            map.put("key",key);
            map.put("owner",owner);
            map.put("desc",desc);
            // Context is null here; the command shown above never reads its context argument.
            Map resultMap = service.handleWebSyncAction(null,1,"registerExperiments", map);
            if (resultMap.get("error_msg") != null) {
                return BridgeResultFactory.createErrorResult((String) resultMap.get("error_msg"));
            }
            // A successful registration returns empty JSON and drops whatever else the result map
            // held.
            JSONObject result = new JSONObject();
            return BridgeResultFactory.createSuccessResult(result);
        } else {
            return BridgeResultFactory.createErrorResult("webviewService is null");
        }
    }

    @BridgeMethod(value = "getExperimentValue", sync = "SYNC")
    public b getExperimentValue(@BridgeParam("key") String key,
                                            @BridgeParam("exposure") String exposure)
     {
        IWebViewService service = ModuleManager.INSTANCE.getService(IWebViewService.class);
        logService.d("gsdk_webview_service", "getAppInfo");
        if (service != null) {
            Map map = new HashMap();
            map.put("key",key);
            map.put("exposure",exposure);
            Map resultMap = service.handleWebSyncAction(null,1,"getExperimentValue", map);
            if (resultMap.get("error_msg") != null) {
                return BridgeResultFactory.createErrorResult((String) resultMap.get("error_msg"));
            }
            // The whole result map becomes the payload. With getExperimentValueCommand's map that
            // gives {"result": value}.
            JSONObject result = new JSONObject(resultMap);
            return BridgeResultFactory.createSuccessResult(result);
        } else {
            return BridgeResultFactory.createErrorResult("webviewService is null");
        }
    }
}

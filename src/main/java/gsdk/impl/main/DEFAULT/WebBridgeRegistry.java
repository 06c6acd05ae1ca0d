/*
 * Passes four bridge modules to f.INSTANCE.registerGlobalBridge, including ExperimentBridge, whose
 * constructor also registers web view commands. It then looks up the real-name service. All of
 * this runs inside one try block, so an exception is logged at info level instead of thrown.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.sdk.bridge.f;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.bridge.base.AccountBridgeModule;
import com.bytedance.ttgame.module.bridge.base.WebMainBridgeModule;
import com.bytedance.ttgame.module.compliance.api.realname.IRealNameService;
import com.bytedance.ttgame.module.netdiagnose.bridge.NetDiagnoseBridgeModule;

import timber.log.Timber;

public class WebBridgeRegistry {
    public static void registerBridges() {
        // Steps run in order. An exception at any step skips the registrations after it and the
        // success debug log.
        try{
            f.INSTANCE.registerGlobalBridge(new
                    NetDiagnoseBridgeModule());
            f.INSTANCE.registerGlobalBridge(new
                    AccountBridgeModule());
            f.INSTANCE.registerGlobalBridge(new
                    WebMainBridgeModule());
            f.INSTANCE.registerGlobalBridge(new ExperimentBridge());
            // The returned service is discarded; only the lookup itself takes place here.
            ModuleManager.INSTANCE.getService(IRealNameService.class);
            Timber.tag("WebBridgeRegistery").d("registerBridge");
        }catch (Exception bridgeException){
            Timber.tag("WebBridgeRegistery").i("registerBridge error: "+bridgeException);
        }
    }
}

/*
 * Reads the channel and the app id from the SDK config held by the main internal service, fetching
 * that config again on each call.
 */
package gsdk.impl.core.DEFAULT;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

/** The channel this build is for, from the SDK config. */
public class Channel {

    private static SdkConfig config() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig();
    }

    public static String getChannel() {
        return config().channel;
    }

    /**
     * The app key is the config's appId field.
     */
    public static String getAppKey() {
        return config().appId;
    }
}

/*
 * A single shared facade that forwards each call to a service looked up in ModuleManager's
 * registry. It relies on the services that RocketApplication registers in attachBaseContext:
 * IRocketApi, IAccountService and IMainInternalService.
 */
package com.bytedance.ttgame.rocketapi;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;

/** The facade a game calls: init, components, login state and device id. */
public class Rocket {

    private static final Rocket INSTANCE = new Rocket();

    public static Rocket getInstance() {
        return INSTANCE;
    }

    public void init(Context context, InitCallback callback) {
        ModuleManager.INSTANCE.getService(IRocketApi.class).init(context, callback);
    }

    public <T> T getComponent(Class<T> type) {
        return ModuleManager.INSTANCE.getService(type);
    }

    public boolean isLogin() {
        IAccountService accountService = ModuleManager.INSTANCE.getService(IAccountService.class);
        // Unlike the other methods, this one tolerates a missing account service, which reads as
        // not logged in.
        return accountService != null && accountService.isLogin();
    }

    public String getDeviceID(Context context) {
        return ModuleManager.INSTANCE.getService(IRocketApi.class).getDeviceID(context);
    }

    public SdkConfig getSDKConfig() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig();
    }
}

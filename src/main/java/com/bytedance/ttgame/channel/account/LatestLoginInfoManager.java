package com.bytedance.ttgame.channel.account;

import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

/** Whether an SDK account is logged in on this device, kept across restarts. */
public class LatestLoginInfoManager {

    public static void setGsdkAccountIsLogin(boolean isLogin) {
        SpUtil.setSharedPreferences("gsdk_account_is_login", isLogin, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
    }
}

/*
 * Copies a login answer's channel uid, SDK open id, access token, create time and store region
 * into a new FusionUserInfoData row, then queues its insert on executor 1.
 */
package com.bytedance.ttgame.channel.account;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.FusionUserInfoData;

/** Keeps the SDK session of each channel user that logged in (the fusion_userinfo store, on the stores' worker). */
public class FusionUserInfoDataManager {

    public static void saveFusionUserInfo(SdkUserInfo.Data data, FusionUserInfoDao dao) {
        FusionUserInfoData fusionUserInfo = new FusionUserInfoData();
        fusionUserInfo.channelUserId = data.getChannel_uid();
        fusionUserInfo.sdkOpenId = data.getSdkOpenId();
        fusionUserInfo.accessToken = data.getAccessToken();
        // The long create time is stored as its decimal text, so 42 becomes "42".
        fusionUserInfo.create_time = String.valueOf(data.getCreateTime());
        fusionUserInfo.store_region = data.getStoreRegion();
        // The row is built on the caller's thread and only the insert runs later, so the caller
        // returns before the row is stored.
        ModuleManager.INSTANCE.getService(ICoreInternalService.class).getExecutor(1).execute(() -> dao.insert(fusionUserInfo));
    }
}

package com.bytedance.ttgame.module.share;

import android.app.Activity;

import com.bytedance.ttgame.core.sdkmonitor.ModuleLogger;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ug.sdk.share.ShareSdk;

import java.util.UUID;

import gsdk.impl.share.DEFAULT.ShareContentConverter;
import gsdk.impl.share.DEFAULT.ShareDependencyProvider;
import gsdk.impl.share.DEFAULT.ShareEventListener;

/** The share module: hands the app's provider and listener to the share library for each share. */
public class ShareService implements IShareService {

    /** Reported as "from" in the share_result event: every share starts at the panel. */
    private static final String SOURCE = "panel";

    public static IGLogService logService;
    public static final IModuleLogger moduleLogger = new ModuleLogger("gsdk_share_service");
    /** The content type of the share under way. */
    public static TTShareContentType contentType;

    public ShareService() {
        logService = ModuleManager.INSTANCE.getService(IGLogService.class);
    }

    @Override
    public void share(Activity activity, TTShareModel model, TTShareEventCallback callback) {
        contentType = model.contentType;
        ShareSdk.showPanel(activity, ShareContentConverter.toShareContent(model),
                new ShareDependencyProvider(UUID.randomUUID().toString()), new ShareEventListener(callback, SOURCE));
    }
}

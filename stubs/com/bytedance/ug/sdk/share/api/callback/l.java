// Replacement of the maker's share library: the app's share event callback.
package com.bytedance.ug.sdk.share.api.callback;

import com.bytedance.ug.sdk.share.api.entity.b;
import com.bytedance.ug.sdk.share.api.entity.c;
import com.bytedance.ug.sdk.share.api.entity.d;
import com.bytedance.ug.sdk.share.api.entity.e;
import com.bytedance.ug.sdk.share.api.entity.h;
import com.bytedance.ug.sdk.share.impl.network.model.GetShareInfoResponse;

public interface l {

    void a(int errorCode, String errorMsg);

    void a(GetShareInfoResponse response);

    void onPermissionEvent(e permissionType, h shareContent, String permission);

    void onDownloadEvent(d downloadStatus, String url, h shareContent);

    void onTokenDialogEvent(c eventType, b tokenInfo, com.bytedance.ug.sdk.share.impl.model.e tokenModel, h shareContent);

    void onShareResultEvent(com.bytedance.ug.sdk.share.api.entity.l shareResult);

    void onWillLaunchThirdAppEvent(com.bytedance.ug.sdk.share.api.panel.d itemType);
}

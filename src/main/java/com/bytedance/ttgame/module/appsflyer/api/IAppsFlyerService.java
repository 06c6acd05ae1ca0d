/*
 * Lets a caller register the callback that receives deep-link data.
 */
package com.bytedance.ttgame.module.appsflyer.api;

public interface IAppsFlyerService {

    void setAFDeepLinkDataCallback(AppsFlyerDeepLinkCallback callback);
}

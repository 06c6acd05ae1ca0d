package com.bytedance.ttgame.module.webview.api;

import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;

public interface IWebViewService {

    void setUserInfoContext(BsdkUserInfoContext context);
}

package com.bytedance.ttgame.module.webview.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.module.webview.api.aidl.Command;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;

import java.util.Map;

public interface IWebViewService {

    void setUserInfoContext(BsdkUserInfoContext context);

    /**
     * Opens the page at url under title over the activity; onClose (may be null) runs once the page is closed.
     * extra is the caller's extra data, which the plain web view does not read.
     */
    void showWebViewWithCallback(Activity activity, String title, String url, String extra, Runnable onClose);

    /** Registers a command of the given type; web actions reach it by its name. */
    void registerCommand(int type, Command command);

    /** Runs the sync command of this type and name with the params; never null. */
    Map handleWebSyncAction(Context context, int type, String name, Map params);
}

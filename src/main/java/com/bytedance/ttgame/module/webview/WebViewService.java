/*
 * Keeps the current user context for pages, opens the page activity, and holds a registry of
 * commands keyed first by integer type and then by each command's name. registerCommand fills the
 * registry. handleWebSyncAction looks a name up under its type and runs the command only when it
 * is a SyncCommand; otherwise it answers with an error map. Both map levels are concurrent maps.
 */
package com.bytedance.ttgame.module.webview;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.core.sdkmonitor.ModuleLogger;
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.module.webview.api.aidl.Command;
import com.bytedance.ttgame.module.webview.api.aidl.SyncCommand;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import gsdk.impl.webview.DEFAULT.WebViewActivity;

/** The web view service: the page activity, the current user for pages, and the commands pages reach by type and name. */
public class WebViewService implements IWebViewService {

    public static final IModuleLogger logUtil = new ModuleLogger("gsdk_webview_service");

    /**
     * Type to (name to command). A later command with the same type and name replaces the earlier
     * one.
     */
    private final Map<Integer, Map<String, Command>> commands = new ConcurrentHashMap<>();
    private volatile BsdkUserInfoContext userInfoContext;

    @Override
    public void setUserInfoContext(BsdkUserInfoContext context) {
        userInfoContext = context;
    }

    @Override
    public void showWebViewWithCallback(Activity activity, String title, String url, String extra, Runnable onClose) {
        logUtil.d("showWebView", url);
        WebViewActivity.start(activity, title, url, onClose);
    }

    @Override
    public void registerCommand(int type, Command command) {
        // computeIfAbsent creates the inner map atomically and only once per type.
        commands.computeIfAbsent(type, t -> new ConcurrentHashMap<>()).put(command.name(), command);
    }

    @Override
    public Map handleWebSyncAction(Context context, int type, String name, Map params) {
        Map<String, Command> ofType = commands.get(type);
        Command command = ofType == null ? null : ofType.get(name);
        // Covers a missing type, a missing name and a command that is not sync, because instanceof
        // is false for null. For example, an unregistered name "x" gives {error_msg: "no sync
        // command x"}.
        if (!(command instanceof SyncCommand)) {
            Map<String, String> error = new HashMap<>();
            error.put("error_msg", "no sync command " + name);
            return error;
        }
        return ((SyncCommand) command).execute(context, params);
    }
}

package com.bytedance.ttgame.module.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.module.webview.api.aidl.Command;
import com.bytedance.ttgame.module.webview.api.aidl.SyncCommand;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The web view service: the current user for pages, and the commands pages reach by type and name. */
public class WebViewService implements IWebViewService {

    private final Map<Integer, Map<String, Command>> commands = new ConcurrentHashMap<>();
    private volatile BsdkUserInfoContext userInfoContext;

    @Override
    public void setUserInfoContext(BsdkUserInfoContext context) {
        userInfoContext = context;
    }

    /** Opens the page in the device's browser (the SDK's web view activity takes its place with issue 10). */
    @Override
    public void showWebViewWithCallback(Activity activity, String title, String url, String extra, Runnable onClose) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void registerCommand(int type, Command command) {
        commands.computeIfAbsent(type, t -> new ConcurrentHashMap<>()).put(command.name(), command);
    }

    @Override
    public Map handleWebSyncAction(Context context, int type, String name, Map params) {
        Map<String, Command> ofType = commands.get(type);
        Command command = ofType == null ? null : ofType.get(name);
        if (!(command instanceof SyncCommand)) {
            Map<String, String> error = new HashMap<>();
            error.put("error_msg", "no sync command " + name);
            return error;
        }
        return ((SyncCommand) command).execute(context, params);
    }
}

package com.bytedance.ttgame.module.webview.api.aidl;

/** An action a web page can ask the SDK for, found by its name. */
public interface Command {

    String name();
}

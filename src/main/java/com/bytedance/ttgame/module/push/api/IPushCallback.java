/*
 * Receives each push message as a PushInfo.
 */
package com.bytedance.ttgame.module.push.api;

public interface IPushCallback {

    void onReceivedPush(PushInfo pushInfo);
}

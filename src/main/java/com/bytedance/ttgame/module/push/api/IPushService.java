/*
 * Registers a callback for incoming push messages.
 */
package com.bytedance.ttgame.module.push.api;

public interface IPushService {

    void addPushCallback(IPushCallback callback);
}

package com.bytedance.ttgame.module.compliance.impl.protocol;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Posted on the default EventBus for ProtocolService: type 4 when a protocol panel closes (result code
 * 19 = closed by the user), type 6 with the user's answer to the updated terms.
 */
public class ProtocolManageEvent {

    public final boolean hasAgreed;
    public final int eventType;
    public GSDKError result;

    public ProtocolManageEvent(boolean hasAgreed, int eventType) {
        this.hasAgreed = hasAgreed;
        this.eventType = eventType;
    }
}

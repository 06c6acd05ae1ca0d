package com.bytedance.ttgame.rocketapi.callback;

/** Outcome of SDK init: the device id known at that moment. */
public class InitResult {

    public final boolean success;
    public final String did;

    public InitResult(boolean success, String did) {
        this.success = success;
        this.did = did;
    }
}

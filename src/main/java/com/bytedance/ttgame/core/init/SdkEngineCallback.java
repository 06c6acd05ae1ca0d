package com.bytedance.ttgame.core.init;

/** The did result handed from device registration to the init chain. */
public class SdkEngineCallback {

    public String did;
    public int code;

    @Override
    public String toString() {
        return "SdkEngineCallback{did=" + did + ", code=" + code + "}";
    }
}

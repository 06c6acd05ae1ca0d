package com.bytedance.ttgame.core.init;

/** Init progress flags: cloud info loads once both are set. */
public class InitWraper {

    public volatile boolean isChannelInitSuccess;
    public volatile boolean isDidInitSuccess;
}

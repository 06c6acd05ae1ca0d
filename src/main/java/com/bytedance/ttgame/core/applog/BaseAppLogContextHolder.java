package com.bytedance.ttgame.core.applog;

import gsdk.impl.main.DEFAULT.AppLogAgent;

/** Holds the bridge through which the core modules send events. */
public class BaseAppLogContextHolder {

    private static final BaseAppLogContextHolder INSTANCE = new BaseAppLogContextHolder();
    private volatile AppLogAgent agent;

    public static BaseAppLogContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(AppLogAgent agent) {
        this.agent = agent;
    }
}

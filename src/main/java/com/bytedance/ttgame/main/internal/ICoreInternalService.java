package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

import java.util.concurrent.Executor;

/** The core module's facade: config, context and executors (served by the main internal service). */
public interface ICoreInternalService {

    SdkConfig getSdkConfig();

    Executor getExecutor(int type);

    Context getAppContext();
}

package com.bytedance.ttgame.rocketapi;

import android.content.Context;

import com.bytedance.ttgame.rocketapi.callback.InitCallback;

/** The SDK's game-facing API behind {@link Rocket}. */
public interface IRocketApi {

    void init(Context context, InitCallback callback);

    String getDeviceID(Context context);
}

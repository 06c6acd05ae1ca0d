package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.common.utility.NetworkClient;

public interface INetService {

    /** The HTTP client the event log sends through. */
    NetworkClient newTTLogNetworkClient(Context context);
}

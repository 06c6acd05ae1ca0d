package com.bytedance.ttgame.module.share.api;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

/** The share module a game reaches through Rocket.getComponent. */
public interface IShareService {

    /** Shows the share panel for the model; every outcome of the share reaches the callback. */
    void share(Activity activity, TTShareModel model, TTShareEventCallback callback);
}

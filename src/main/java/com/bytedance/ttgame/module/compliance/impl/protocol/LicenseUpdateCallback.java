package com.bytedance.ttgame.module.compliance.impl.protocol;

import com.bytedance.ttgame.framework.module.callback.ICallback;

/** Hands the user's answer to the updated terms to the game's callback. */
public class LicenseUpdateCallback implements ICallback<Boolean> {

    private final ICallback<Boolean> callback;

    public LicenseUpdateCallback(ICallback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Boolean hasAgreed) {
        callback.onSuccess(hasAgreed);
    }

    @Override
    public void onFailed(Boolean hasAgreed) {
        callback.onFailed(hasAgreed);
    }
}

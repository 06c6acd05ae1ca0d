/*
 * SDK init's outcome: an InitResult on success, a GSDKError otherwise.
 */
package com.bytedance.ttgame.rocketapi.callback;

import com.bytedance.ttgame.base.GSDKError;

public interface InitCallback {

    void onSuccess(InitResult initResult);

    void onFailed(GSDKError error);
}

package com.bytedance.ttgame.rocketapi.account;

/** A second result of a channel login: the channel uid on success, the raw error code on failure. */
public interface IExtraAccountCallback<T> {

    void onSuccess(T result);

    void onFailed(T result);
}

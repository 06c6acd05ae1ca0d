package com.bytedance.ttgame.rocketapi.account;

/** The result of an account call to the game: success, or failure with the same result type. */
public interface IAccountCallback<T> {

    void onSuccess(T result);

    void onFailed(T result);
}

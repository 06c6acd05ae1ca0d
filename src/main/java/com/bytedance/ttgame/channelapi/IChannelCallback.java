package com.bytedance.ttgame.channelapi;

/** A channel-side step's result: a code and its data. */
public interface IChannelCallback<T> {

    void onResult(int code, T result);
}

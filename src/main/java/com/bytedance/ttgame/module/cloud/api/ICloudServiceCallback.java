/*
 * Receives the outcome of a cloud request, with result and error both typed T.
 */
package com.bytedance.ttgame.module.cloud.api;

public interface ICloudServiceCallback<T> {

    void onSuccess(T result);

    void onFailed(T error);
}

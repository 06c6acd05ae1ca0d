/*
 * A single hook for work that runs after the SDK has initialised.
 */
package com.bytedance.ttgame.main.internal.lifecycle;

public interface ILifecycleService {

    void afterSdkInitialized();
}

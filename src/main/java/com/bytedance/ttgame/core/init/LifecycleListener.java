/*
 * Receives LifecycleCallbackAdapter's foreground and background transitions, one call per change.
 */
package com.bytedance.ttgame.core.init;

public interface LifecycleListener {

    void onForground();

    void onBackground();
}

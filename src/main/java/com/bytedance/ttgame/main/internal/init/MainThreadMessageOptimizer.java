package com.bytedance.ttgame.main.internal.init;

/** Main-thread message tuning, used only below Android P; nothing to tune on later versions. */
public class MainThreadMessageOptimizer {

    private static final MainThreadMessageOptimizer INSTANCE = new MainThreadMessageOptimizer();

    public static MainThreadMessageOptimizer getInstance() {
        return INSTANCE;
    }

    public void start(int mode) {
    }
}

package com.bytedance.ttgame.core.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The SDK's thread pools: type 3 is the init chain's serial background worker, type 1 the stores'
 * serial worker (their writes land in the order they are made).
 */
public class SchedulerService {

    private static final SchedulerService INSTANCE = new SchedulerService();
    private final ExecutorService initExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService storeExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService backgroundExecutor = Executors.newCachedThreadPool();
    private final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

    public static SchedulerService getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor(int type) {
        return type == 3 ? initExecutor : type == 1 ? storeExecutor : backgroundExecutor;
    }

    public ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }
}

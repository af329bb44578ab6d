/*
 * Eagerly built singleton that wraps a cached thread pool.
 */
package com.calnora.mall.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short background jobs off the main thread.
 */
public class TemporaryThreadManager {
    private static final TemporaryThreadManager instance = new TemporaryThreadManager();
    /**
     * A cached pool starts a new thread whenever none is idle, so jobs begin at once and run in
     * parallel, with no order between them.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private TemporaryThreadManager() {
    }

    public static TemporaryThreadManager get() {
        return instance;
    }

    public void start(Runnable runnable) {
        executor.execute(runnable);
    }
}

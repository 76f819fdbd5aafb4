/*
 * Runs background work on one shared cached thread pool, which adds threads as needed, so tasks
 * may overlap and finish in any order.
 */
package com.brimevia.gameservice.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** Runs the work off the calling thread. */
    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}

/* Stand-in of the IntelliJ Platform (the host IDE): the application's thread pools. */
package com.intellij.util.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutorUtil {
    private AppExecutorUtil() {
    }

    public static ExecutorService createBoundedApplicationPoolExecutor(String name, int maxThreads) {
        return Executors.newFixedThreadPool(maxThreads, Thread.ofPlatform().name(name).daemon().factory());
    }
}

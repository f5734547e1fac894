/*
 * Two shared executors held in static fields. A single-thread pool runs disk tasks one at a time
 * in the order they were submitted, and a Handler on the main looper runs tasks on the UI thread,
 * either at once or after a delay.
 */
package com.cysalio.repository;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * App-wide executors: one background thread for disk work and the main thread.
 */
public class AppExecutors {

    /**
     * It has one thread, so disk tasks never run in parallel and each sees the effects of the
     * tasks before it.
     */
    private static final Executor DISK_IO = Executors.newSingleThreadExecutor();

    private static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();

    public static Executor diskIO() {
        return DISK_IO;
    }

    public static MainThreadExecutor mainThread() {
        return MAIN_THREAD;
    }

    public static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // The command is queued, not run inline, so it runs later even when execute is called
            // from the main thread.
            mainThreadHandler.post(command);
        }

        /**
         * Runs the task on the main thread after delayMillis.
         */
        public void post(Runnable command, long delayMillis) {
            mainThreadHandler.postDelayed(command, delayMillis);
        }
    }
}

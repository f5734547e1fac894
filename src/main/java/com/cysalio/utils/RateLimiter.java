package com.cysalio.utils;

public class RateLimiter {

    private static long startTime;

    private static long lastTime;

    private static int maxCount = 50;

    /**
     * Returns false and records the call time when more than {@code n} ms have passed since the
     * last recorded call, otherwise returns true.
     */
    public static boolean checkInterval(int n) {
        long now = System.currentTimeMillis();
        // Only a false result moves lastTime forward, so calls that return true don't extend the
        // wait.
        if (now - lastTime > n) {
            lastTime = now;
            return false;
        }
        return true;
    }
}

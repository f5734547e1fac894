/*
 * Plain Activity that relays onCreate, onStart, onStop and onDestroy to registered listeners,
 * calling each after the framework's own callback and in registration order. NoOpLifeCycleListener
 * lets a listener override only the callbacks it needs.
 */
package com.cysalio.module.base;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class MonitoredActivity extends Activity {

    /**
     * Listeners are kept per instance, so one added after onCreate has run never sees that
     * callback.
     */
    private final ArrayList<LifeCycleListener> lifeCycleListeners = new ArrayList<LifeCycleListener>();

    public interface LifeCycleListener {
        void onActivityCreated(MonitoredActivity activity);

        void onActivityDestroyed(MonitoredActivity activity);

        void onActivityStarted(MonitoredActivity activity);

        void onActivityStopped(MonitoredActivity activity);
    }

    public static class NoOpLifeCycleListener implements LifeCycleListener {

        @Override
        public void onActivityCreated(MonitoredActivity activity) {

        }

        @Override
        public void onActivityDestroyed(MonitoredActivity activity) {
        }

        @Override
        public void onActivityStarted(MonitoredActivity activity) {
        }

        @Override
        public void onActivityStopped(MonitoredActivity activity) {

        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void addLifeCycleListener(final LifeCycleListener listener) {
        // Duplicates by equals are ignored, so adding the same listener twice still gives one call
        // per event.
        if (lifeCycleListeners.contains(listener))
            return;

        lifeCycleListeners.add(listener);
    }

    public void removeLifeCycleListener(final LifeCycleListener listener) {
        lifeCycleListeners.remove(listener);
    }

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        // Adding or removing a listener from inside a callback changes the list during this loop
        // and throws ConcurrentModificationException.
        for (final LifeCycleListener listener : lifeCycleListeners) {
            listener.onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        for (final LifeCycleListener listener : lifeCycleListeners) {
            listener.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        for (final LifeCycleListener listener : lifeCycleListeners) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        for (final LifeCycleListener listener : lifeCycleListeners) {
            listener.onActivityStopped(this);
        }
    }
}

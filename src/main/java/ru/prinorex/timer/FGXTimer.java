package ru.prinorex.timer;

import java.util.Objects;

/**
 * Base for repeating timers. The listener must not be null, and delay is left to subclasses to
 * schedule the first run.
 */
public abstract class FGXTimer {
    protected final OnTimerListener listener;
    protected final long interval;
    private volatile boolean isStopped;

    /**
     * Creates new timer
     *
     * @param delay apply timeout
     * @param interval interval time
     * @param listener listener of timer
     */
    public FGXTimer(long delay, long interval, OnTimerListener listener) {
        Objects.requireNonNull(listener, "listener");
        this.listener = listener;
        this.interval = interval;
        this.isStopped = false;
    }

    public void stop() {
        // This only sets the flag; subclasses check it before the next run.
        this.isStopped = true;
    }

    public boolean isStopped() {
        return this.isStopped;
    }

    public abstract void schedule();
}

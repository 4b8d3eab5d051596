/*
 * Main-thread timer that posts itself to the main Looper after delay; each run calls the listener,
 * then reposts itself after interval.
 */
package ru.prinorex.timer.ui;

import android.os.Handler;
import android.os.Looper;

import ru.prinorex.timer.FGXTimer;
import ru.prinorex.timer.OnTimerListener;

public class FGXUiTimer extends FGXTimer implements Runnable {

    private final Handler mainHandler;

    public FGXUiTimer(long delay, long interval, OnTimerListener listener) {
        super(delay, interval, listener);
        this.mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(this, delay);
    }

    @Override
    public void schedule() {

    }

    @Override
    public void run() {
        // stop only sets the flag, so a post already queued still arrives and ends here without
        // running the listener.
        if (!isStopped()) {
            listener.run();
            mainHandler.postDelayed(this, interval);
        }
    }

}

/*
 * Timer backed by java.util.Timer that fires once after delay, then repeats every interval,
 * counted from the end of each listener run, until stopped.
 */
package ru.prinorex.timer.thread;

import java.util.Timer;

import ru.prinorex.timer.FGXTimer;
import ru.prinorex.timer.OnTimerListener;

public class FGXThreadTimer extends FGXTimer {

    private final Timer timer = new Timer();

    public FGXThreadTimer(long delay, long interval, OnTimerListener listener) {
        super(delay, interval, listener);
        // One-shot: each task schedules the next run itself
        timer.schedule(new FGXThreadTimerTask(this, listener), delay);
    }

    @Override
    public synchronized void schedule() {
        timer.schedule(new FGXThreadTimerTask(this, listener), interval);
    }

    @Override
    public synchronized void stop() {
        super.stop();
        // A cancelled Timer rejects new tasks, so a stopped instance cannot be restarted.
        timer.cancel();
        timer.purge();
    }

}

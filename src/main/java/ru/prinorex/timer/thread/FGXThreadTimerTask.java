package ru.prinorex.timer.thread;

import java.util.Objects;
import java.util.TimerTask;

import ru.prinorex.timer.FGXTimer;
import ru.prinorex.timer.OnTimerListener;

class FGXThreadTimerTask extends TimerTask {

    private final FGXTimer timer;
    private final OnTimerListener listener;

    FGXThreadTimerTask(FGXTimer timer, OnTimerListener listener) {
        Objects.requireNonNull(timer, "timer");
        this.timer = timer;
        Objects.requireNonNull(listener, "listener");
        this.listener = listener;
    }

    @Override
    public void run() {
        // The listener runs before the stop check, so calling stop inside the listener prevents
        // the next run. An exception here ends the Timer thread.
        listener.run();
        // stop holds the same lock, so it cannot cancel the Timer between the check and schedule.
        synchronized (timer) {
            if (!timer.isStopped()) {
                timer.schedule();
            }
        }
    }
}

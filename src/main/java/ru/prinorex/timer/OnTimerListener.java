/*
 * Work the timers run on each tick, on the timer's thread.
 */
package ru.prinorex.timer;

public interface OnTimerListener {
    void run();
}

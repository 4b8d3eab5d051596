/*
 * Exercises the two FGXTimer kinds, each built from an initial delay, a period in milliseconds and
 * a Runnable. FGXThreadTimer runs the Runnable on a thread other than the test's and is checked
 * with real sleeps and latches; FGXUiTimer runs on the main Looper and is checked by advancing
 * Robolectric's main-looper clock by hand. Each must stop for good when stop is called, whether
 * from another thread or from inside its own Runnable.
 */
package ru.prinorex.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import ru.prinorex.timer.thread.FGXThreadTimer;
import ru.prinorex.timer.ui.FGXUiTimer;

@RunWith(RobolectricTestRunner.class)
public class FGXTimerTest {

    /**
     * Atomic because the thread timer increments it from another thread while the test thread
     * reads it.
     */
    private final AtomicInteger runs = new AtomicInteger();

    @Test
    public void threadTimerRepeatsOnItsOwnThreadUntilStopped() throws Exception {
        CountDownLatch threeRuns = new CountDownLatch(3);
        AtomicReference<Thread> thread = new AtomicReference<>();
        // Taken before the timer exists, so the delay check measures from before construction.
        long start = System.nanoTime();
        AtomicReference<Long> firstRun = new AtomicReference<>();

        FGXThreadTimer timer = new FGXThreadTimer(100, 10, () -> {
            firstRun.compareAndSet(null, System.nanoTime());
            thread.set(Thread.currentThread());
            runs.incrementAndGet();
            threeRuns.countDown();
        });
        // Gives the timer up to ten seconds to reach three runs.
        assertTrue(threeRuns.await(10, TimeUnit.SECONDS));
        timer.stop();
        // a run that was under way when stop came may still end
        Thread.sleep(50);
        // Counted after the grace sleep; at a 10 ms period, the next 200 ms would add about twenty
        // runs if the timer were still going.
        int stoppedAt = runs.get();
        Thread.sleep(200);

        // The first run comes no earlier than the 100 ms delay.
        assertTrue(firstRun.get() - start >= TimeUnit.MILLISECONDS.toNanos(100));
        assertTrue(thread.get() != Thread.currentThread());
        assertEquals(stoppedAt, runs.get());
    }

    @Test
    public void threadTimerStoppedFromItsListenerRunsNoMore() throws Exception {
        CountDownLatch stopped = new CountDownLatch(1);
        AtomicReference<FGXTimer> timer = new AtomicReference<>();
        // Delay 0 and period 10; the Runnable stops its own timer on the second run through the
        // reference.
        timer.set(new FGXThreadTimer(0, 10, () -> {
            if (runs.incrementAndGet() == 2) {
                timer.get().stop();
                stopped.countDown();
            }
        }));

        assertTrue(stopped.await(10, TimeUnit.SECONDS));
        Thread.sleep(200);
        // Exactly two runs: nothing runs after a stop made from inside the Runnable.
        assertEquals(2, runs.get());
    }

    @Test
    public void threadTimerStoppedFromAnotherThreadDuringARunDoesNotThrow() throws Exception {
        AtomicReference<Throwable> uncaught = new AtomicReference<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // An exception thrown on the timer's thread would reach the default handler, not the test,
        // so it is caught here.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.set(e));
        try {
            for (int i = 0; i < 500; i++) {
                // With no delay and no period the Runnable runs almost without pause, so a stop 1
                // ms later likely falls mid-run; 500 rounds make that case likely to occur.
                FGXThreadTimer timer = new FGXThreadTimer(0, 0, runs::incrementAndGet);
                Thread.sleep(1);
                timer.stop();
            }
            Thread.sleep(100);
        } finally {
            // Restored so later tests keep the earlier handler.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals(null, uncaught.get());
    }

    @Test
    public void uiTimerRunsOnMainLooperAfterDelayAndRepeatsUntilStopped() {
        FGXUiTimer timer = new FGXUiTimer(100, 50, () -> {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            runs.incrementAndGet();
        });

        // Posted work runs only as the clock is advanced: nothing by 99 ms, the first run at 100
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertEquals(0, runs.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, runs.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 100 ms more bring runs at 150 and 200 ms, three in all.
        assertEquals(3, runs.get());

        timer.stop();
        // A full second after stop adds no run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, runs.get());
    }

    @Test
    public void uiTimerStoppedFromItsListenerRunsNoMore() {
        AtomicReference<FGXTimer> timer = new AtomicReference<>();
        // Delay 0 and period 50, so the second run comes at 50 ms and stops the timer.
        timer.set(new FGXUiTimer(0, 50, () -> {
            if (runs.incrementAndGet() == 2)
                timer.get().stop();
        }));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, runs.get());
    }
}

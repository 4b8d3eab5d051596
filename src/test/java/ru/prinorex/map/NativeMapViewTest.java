/*
 * Checks that a NativeMapView touch listener sees each event only after the view's own
 * onTouchEvent, and that dispatchTouchEvent still returns true. The anonymous subclass writes its
 * onTouchEvent calls into the same list the listener writes to, so the order of entries shows the
 * order of handling.
 */
package ru.prinorex.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.prinorex.FGXActivityTest;

@RunWith(RobolectricTestRunner.class)
public class NativeMapViewTest {

    @Test
    public void eachTouchReachesListenerAfterMap() {
        List<String> seen = new ArrayList<>();
        NativeMapView map = new NativeMapView(FGXActivityTest.launch().get()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                seen.add("map " + event.getActionMasked());
                return super.onTouchEvent(event);
            }
        };
        // List.add returns true, so the listener reports every event consumed; the map is still
        // expected to see each one first.
        map.setOnTouchListener((view, event) -> seen.add("listener " + event.getActionMasked()));

        assertTrue(map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertTrue(map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0)));

        // 0 and 1 are ACTION_DOWN and ACTION_UP, so each event gives one map entry and then one
        // listener entry.
        assertEquals(Arrays.asList("map 0", "listener 0", "map 1", "listener 1"), seen);
    }
}

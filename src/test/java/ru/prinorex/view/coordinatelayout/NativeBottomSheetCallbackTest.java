/*
 * Checks that NativeBottomSheetCallback forwards BottomSheetBehavior state changes and slides to
 * an OnBottomSheetListener. A 300-pixel sheet with peek height 100 sits in a 200x400
 * CoordinatorLayout. The test expands it and lets the main looper run the settling animation,
 * recording every event in order.
 */
package ru.prinorex.view.coordinatelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.prinorex.FGXActivity;
import ru.prinorex.FGXActivityTest;

@RunWith(RobolectricTestRunner.class)
public class NativeBottomSheetCallbackTest {

    @Test
    public void stateChangesAndSlidesReachListener() {
        FGXActivity activity = FGXActivityTest.launch().get();
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        View sheet = new View(activity);
        BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>();
        behavior.setPeekHeight(100);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300);
        params.setBehavior(behavior);
        coordinator.addView(sheet, params);
        activity.getContentLayout().addView(coordinator, new RelativeLayout.LayoutParams(200, 400));
        // Recording as strings keeps both the order and the kind of each callback.
        List<String> events = new ArrayList<>();
        NativeBottomSheetCallback callback = new NativeBottomSheetCallback();
        callback.setOnBottomSheetListener(new OnBottomSheetListener() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                events.add("state " + newState);
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                events.add("slide");
            }
        });
        behavior.setBottomSheetCallback(callback);
        // Idling lets the attached coordinator lay out, so the sheet has a collapsed position to
        // move from.
        shadowOf(Looper.getMainLooper()).idle();

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Two seconds of looper time let the settle run to its end, with slide callbacks along the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("state " + BottomSheetBehavior.STATE_SETTLING, events.get(0));
        assertTrue(events.contains("slide"));
        assertEquals("state " + BottomSheetBehavior.STATE_EXPANDED, events.get(events.size() - 1));
        // Expanded, the 300-pixel sheet sits at the bottom of the 400-pixel coordinator: 400 - 300
        // = 100.
        assertEquals(100, sheet.getTop());
    }
}

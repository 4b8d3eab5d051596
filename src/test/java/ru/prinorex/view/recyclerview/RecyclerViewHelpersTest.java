/*
 * Exercises three RecyclerView helpers against a real list attached to the activity: the tinting
 * edge-effect factory, ScrollListener's forwarding of scroll deltas, and
 * NativeLinearSmoothScroller's snap preference. setUp builds the list with a linear layout manager
 * and an adapter of fixed-height blank rows. Idling the main looper lets layout and smooth
 * scrolling run.
 */
package ru.prinorex.view.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.prinorex.FGXActivity;
import ru.prinorex.FGXActivityTest;
import ru.prinorex.view.scrollview.NativeLinearSmoothScroller;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewHelpersTest {

    /**
     * Rebuilt before each test, so scroll position never carries over.
     */
    private RecyclerView list;

    /** A list of 50 rows of 20 pixels in a 100x100 view */
    @Before
    public void setUp() {
        FGXActivity activity = FGXActivityTest.launch().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // 50 rows of 20 pixels make 1000 pixels of content, ten times the 100-pixel view,
                // which leaves room to scroll.
                return 50;
            }
        });
        activity.getContentLayout().addView(list, new RelativeLayout.LayoutParams(100, 100));
        // Runs the pending layout so rows exist before any test scrolls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void edgeEffectsAreTinted() {
        NativeEdgeEffectFactory factory = new NativeEdgeEffectFactory(Color.RED);
        list.setEdgeEffectFactory(factory);

        // Vertical and horizontal directions both get the factory's colour.
        assertEquals(Color.RED, factory.createEdgeEffect(list, RecyclerView.EdgeEffectFactory.DIRECTION_TOP).getColor());
        assertEquals(Color.RED, factory.createEdgeEffect(list, RecyclerView.EdgeEffectFactory.DIRECTION_RIGHT).getColor());
    }

    @Test
    public void scrollDeltasArePassedOn() {
        List<String> deltas = new ArrayList<>();
        ScrollListener scrollListener = new ScrollListener();
        list.addOnScrollListener(scrollListener);
        // This scroll happens before a listener is set, so it is not recorded. Only the two later
        // deltas appear, passed on unchanged including the negative one.
        list.scrollBy(0, 30);
        scrollListener.setOnScrollListener((dx, dy) -> deltas.add(dx + "," + dy));

        list.scrollBy(0, 30);
        list.scrollBy(0, -10);

        assertEquals(Arrays.asList("0,30", "0,-10"), deltas);
    }

    @Test
    public void smoothScrollerSnapsByGivenPreference() {
        NativeLinearSmoothScroller scroller = new NativeLinearSmoothScroller(list.getContext(),
            LinearSmoothScroller.SNAP_TO_START);
        // Row 20 starts at 20 * 20 = 400 pixels, far below the 100-pixel viewport.
        scroller.setTargetPosition(20);

        list.getLayoutManager().startSmoothScroll(scroller);
        // Five seconds of looper time let the smooth scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // scrolling down would otherwise end with the row at the bottom
        assertEquals(0, list.getLayoutManager().findViewByPosition(20).getTop());
    }
}

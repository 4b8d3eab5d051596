/*
 * Each test builds views in a launched FGXActivity and lays them out by hand with layOut, so sizes
 * and positions can be checked without waiting for a window layout pass. The hit-testing test
 * places each view over a plain view in a FrameLayout and records which one sees the touch, first
 * with hit testing on and then with it off.
 */
package ru.prinorex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.prinorex.FGXActivity;
import ru.prinorex.FGXActivityTest;
import ru.prinorex.view.button.NativeButton;
import ru.prinorex.view.edittext.NativeEditText;
import ru.prinorex.view.form.NativeFormView;
import ru.prinorex.view.layout.NativeLayout;
import ru.prinorex.view.textview.NativeTextView;
import ru.prinorex.view.toolbar.NativeToolbar;

/** Hit testing, the absolute layout, form focus and the transparent button */
@RunWith(RobolectricTestRunner.class)
public class NativeViewsTest {

    private FGXActivity activity;

    @Before
    public void setUp() {
        activity = FGXActivityTest.launch().get();
    }

    /**
     * EXACTLY specs force the given size whatever the content, and the view is placed at 0, 0;
     * public static so other tests can use it.
     */
    public static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void touchesPassThroughWithHitTestingOff() {
        List<String> touched = new ArrayList<>();
        // Five view kinds, each of which is cast to NativeHitTestable below.
        View[] views = {new NativeView(activity), new NativeButton(activity),
            new NativeTextView(activity), new NativeEditText(activity), new NativeToolbar(activity)};
        for (View view : views) {
            FrameLayout frame = new FrameLayout(activity);
            View behind = new View(activity);
            // Each listener returns true from add, so the first view to see the touch consumes it.
            behind.setOnTouchListener((v, event) -> touched.add("behind"));
            view.setOnTouchListener((v, event) -> touched.add("front"));
            frame.addView(behind);
            // Added last, so the view lies on top and is offered the touch first.
            frame.addView(view);
            layOut(frame, 50, 50);

            ((NativeHitTestable) view).setHitTest(true);
            // Hit testing on: the front view takes the touch.
            frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            ((NativeHitTestable) view).setHitTest(false);
            // Hit testing off: the same touch passes through to the view behind.
            frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        }
        // Each of the five views adds exactly two entries.
        assertEquals(5, touched.size() / 2);
        for (int i = 0; i < touched.size(); i += 2)
            assertEquals(Arrays.asList("front", "behind"), touched.subList(i, i + 2));

        NativeLayout layout = new NativeLayout(activity);
        layout.setHitTest(true);
        // For NativeLayout, hit testing switches both enabled and clickable together.
        assertTrue(layout.isEnabled() && layout.isClickable());
        layout.setHitTest(false);
        assertFalse(layout.isEnabled() || layout.isClickable());
    }

    @Test
    public void textViewNeverScrollsHorizontally() {
        NativeTextView text = new NativeTextView(activity);
        // Horizontal scrolling is switched on and the line is far wider than the view, yet after
        // scrollTo neither direction can scroll.
        text.setHorizontallyScrolling(true);
        text.setText("A line of text far wider than the view that shows it");
        layOut(text, 20, 20);
        text.scrollTo(10, 0);

        assertFalse(text.canScrollHorizontally(1));
        assertFalse(text.canScrollHorizontally(-1));
    }

    @Test
    public void layoutPlacesChildrenAtTheirPositions() {
        NativeLayout layout = new NativeLayout(activity);
        View first = new View(activity);
        View second = new View(activity);
        View gone = new View(activity);
        gone.setVisibility(View.GONE);
        // The arguments are width, height, left and top: 50, 30, 10, 20 gives left 10, top 20,
        // right 60 and bottom 50.
        layout.addView(first, new NativeLayout.LayoutParams(50, 30, 10, 20));
        layout.addView(second, new NativeLayout.LayoutParams(100, 10, 40, 5));
        // A gone child is left out of measuring; counting it would make the layout 510 wide.
        layout.addView(gone, new NativeLayout.LayoutParams(10, 10, 500, 500));
        // params of another kind are converted, at 0/0
        layout.addView(new View(activity), new ViewGroup.LayoutParams(5, 5));

        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(unspecified, unspecified);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        // Width 140 is second's left 40 plus its width 100; height 50 is first's top 20 plus its
        // height 30.
        assertEquals(140, layout.getMeasuredWidth());
        assertEquals(50, layout.getMeasuredHeight());
        assertEquals(10, first.getLeft());
        assertEquals(20, first.getTop());
        assertEquals(60, first.getRight());
        assertEquals(40, second.getLeft());
        assertEquals(5, second.getTop());
        // The child whose params were converted sits at 0, 0.
        assertEquals(0, layout.getChildAt(3).getLeft());

        // AT_MOST 100 caps the natural width of 140 to 100.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST), unspecified);
        assertEquals(100, layout.getMeasuredWidth());
    }

    @Test
    public void rootFormKeepsFocusSearchInside() {
        NativeFormView form = new NativeFormView(activity);
        NativeFormView other = new NativeFormView(activity);
        NativeLayout holder = new NativeLayout(activity);
        View inside = new View(activity);
        View outside = new View(activity);
        // Focusable in touch mode, so requestFocus works whether or not the window is in touch
        // mode.
        inside.setFocusableInTouchMode(true);
        outside.setFocusableInTouchMode(true);
        form.addView(inside, new NativeLayout.LayoutParams(50, 50, 0, 0));
        // Placed at top 100, below inside, so a FOCUS_DOWN search from inside can find it.
        other.addView(outside, new NativeLayout.LayoutParams(50, 50, 0, 100));
        holder.addView(form);
        activity.getContentLayout().addView(holder);
        activity.getContentLayout().addView(other);
        // Directional focus search needs laid-out positions.
        layOut(activity.getContentLayout(), 200, 200);
        assertTrue(inside.requestFocus());

        // a form that is not a direct child of the forms layout searches beyond itself
        assertSame(outside, inside.focusSearch(View.FOCUS_DOWN));

        // Once form is a direct child of the forms layout, the search stays inside it and finds
        // nothing below inside.
        holder.removeView(form);
        activity.getContentLayout().addView(form);
        layOut(activity.getContentLayout(), 200, 200);
        assertNull(inside.focusSearch(View.FOCUS_DOWN));
    }

    @Test
    public void transparentButtonSwitchesBackground() {
        NativeButton button = new NativeButton(activity);
        Object own = button.getBackground();
        TypedValue selectable = new TypedValue();
        // Resolves the theme's selectableItemBackground to its resource id.
        activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectable, true);

        button.setTransparent(true);
        assertNotEquals(own, button.getBackground());
        // The transparent background is created from that resource.
        assertEquals(selectable.resourceId, shadowOf(button.getBackground()).getCreatedFromResId());

        button.setTransparent(false);
        // Switching back restores the very same background object.
        assertSame(own, button.getBackground());
    }
}

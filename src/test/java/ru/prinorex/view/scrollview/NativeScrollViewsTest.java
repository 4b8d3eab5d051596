/*
 * Checks that the vertical, nested vertical and horizontal scroll views report scrollTo to an
 * OnScrollListener as new left, new top, old left and old top. It also checks that getSolidColor
 * returns 0 until setScrollGlowColor is called and then returns that colour. One shared listener
 * records all three views, so the list order follows the order of the scrollTo calls.
 */
package ru.prinorex.view.scrollview;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.prinorex.FGXActivity;
import ru.prinorex.FGXActivityTest;
import ru.prinorex.view.NativeViewsTest;
import ru.prinorex.view.scroll.OnScrollListener;

@RunWith(RobolectricTestRunner.class)
public class NativeScrollViewsTest {

    /**
     * Content of 1000x1000 in a 100x100 view leaves room to scroll in either direction.
     */
    private static void layOutWithContent(ViewGroup scrollView) {
        View content = new View(scrollView.getContext());
        content.setMinimumWidth(1000);
        content.setMinimumHeight(1000);
        scrollView.addView(content);
        NativeViewsTest.layOut(scrollView, 100, 100);
    }

    @Test
    public void scrollViewsReportScrollsAndUseGlowColourAsSolidColour() {
        FGXActivity activity = FGXActivityTest.launch().get();
        List<String> scrolls = new ArrayList<>();
        OnScrollListener record = (l, t, oldl, oldt) -> scrolls.add(l + "," + t + "," + oldl + "," + oldt);
        NativeVerticalScrollView vertical = new NativeVerticalScrollView(activity);
        NativeNestedVerticalScrollView nested = new NativeNestedVerticalScrollView(activity);
        NativeHorizontalScrollView horizontal = new NativeHorizontalScrollView(activity);
        vertical.setOnScrollListener(record);
        nested.setOnScrollListener(record);
        horizontal.setOnScrollListener(record);
        for (ViewGroup scrollView : new ViewGroup[] {vertical, nested, horizontal}) {
            layOutWithContent(scrollView);
            // Before any glow colour is set, the solid colour is 0.
            assertEquals(0, scrollView.getSolidColor());
        }
        vertical.setScrollGlowColor(Color.RED);
        nested.setScrollGlowColor(Color.GREEN);
        horizontal.setScrollGlowColor(Color.BLUE);

        // Each view scrolls from the origin, so every record ends with old values 0,0.
        vertical.scrollTo(0, 40);
        nested.scrollTo(0, 50);
        horizontal.scrollTo(60, 0);

        assertEquals(Arrays.asList("0,40,0,0", "0,50,0,0", "60,0,0,0"), scrolls);
        assertEquals(Color.RED, vertical.getSolidColor());
        assertEquals(Color.GREEN, nested.getSolidColor());
        assertEquals(Color.BLUE, horizontal.getSolidColor());
    }
}

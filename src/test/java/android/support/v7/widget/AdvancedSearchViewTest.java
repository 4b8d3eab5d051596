/*
 * Checks that tinting one AdvancedSearchView's search button recolors only that button, even when
 * both buttons start from the same drawable resource. backgroundColor renders a button background
 * into a small bitmap and reads back one pixel.
 */
package android.support.v7.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.appcompat.R;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.prinorex.FGXActivity;
import ru.prinorex.FGXActivityTest;
import ru.prinorex.view.PaintingTest;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSearchViewTest {

    private static int backgroundColor(AdvancedSearchView search) {
        Drawable background = search.findViewById(R.id.search_button).getBackground();
        // Bounds must be set before rendering; pixel (1, 1) lies inside the 4x4 area.
        background.setBounds(0, 0, 4, 4);
        return PaintingTest.render(background, 4).getPixel(1, 1);
    }

    @Test
    public void tintColorTintsOnlyThisSearchButton() {
        FGXActivity activity = FGXActivityTest.launch().get();
        AdvancedSearchView search = new AdvancedSearchView(activity);
        AdvancedSearchView other = new AdvancedSearchView(activity);
        // a theme's drawn action button background, one resource shared by both buttons
        for (AdvancedSearchView view : new AdvancedSearchView[] {search, other}) {
            View button = view.findViewById(R.id.search_button);
            button.setBackground(activity.getDrawable(android.R.drawable.screen_background_light));
        }

        // Only search is tinted; other keeps the drawable exactly as it was loaded.
        search.setTintColor(Color.RED);

        assertEquals(Color.RED, backgroundColor(search));
        // other still renders white, so the tint did not alter anything the two backgrounds share.
        assertEquals(Color.WHITE, backgroundColor(other));
    }
}

package android.support.v7.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.appcompat.R;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.prinorex.FGXActivity;
import ru.prinorex.FGXActivityTest;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSearchViewTest {

    private static int backgroundColor(AdvancedSearchView search) {
        Drawable background = search.findViewById(R.id.search_button).getBackground();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        background.setBounds(0, 0, 4, 4);
        background.draw(new Canvas(bitmap));
        return bitmap.getPixel(1, 1);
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

        search.setTintColor(Color.RED);

        assertEquals(Color.RED, backgroundColor(search));
        assertEquals(Color.WHITE, backgroundColor(other));
    }
}

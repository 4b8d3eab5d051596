/*
 * Extends the support-library SearchView so that the background of its search button can be
 * tinted. The three constructors only pass their arguments to SearchView.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

public class AdvancedSearchView extends SearchView {

    public AdvancedSearchView(Context context) {
        super(context);
    }

    public AdvancedSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * mutate() gives the drawable its own state, so the filter does not spread to other users of
     * the same drawable. SRC_ATOP paints color over the drawable's opaque pixels. When the button
     * is null, nothing happens.
     */
    public void setTintColor(int color) {
        if (mSearchButton != null) // mSearchButton is inherited from SearchView
            mSearchButton.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}

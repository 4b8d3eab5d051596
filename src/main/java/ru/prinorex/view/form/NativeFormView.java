/*
 * Layout that confines focus navigation to its own descendants when its direct parent is a forms
 * layout; otherwise focus search works as in the superclass.
 */
package ru.prinorex.view.form;

import android.content.Context;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewParent;

import java.util.Objects;

import ru.prinorex.view.layout.NativeLayout;

public class NativeFormView extends NativeLayout {

    public NativeFormView(Context context) {
        super(context);
    }

    @Override
    public View focusSearch(int direction) {
        return super.focusSearch(direction);
    }

    private boolean isRootForm() {
        return getParent() instanceof NativeFormsLayout;
    }

    private static boolean isChild(ViewParent rootView, View child) {
        Objects.requireNonNull(rootView, "rootView");
        Objects.requireNonNull(child, "child");

        // A ViewGroup child is its own starting point, so passing rootView itself returns true;
        // the walk climbs parents until it meets rootView or runs out.
        ViewParent parent = (child instanceof ViewParent) ? (ViewParent) child : child.getParent();
        while (rootView != parent && parent != null) parent = parent.getParent();

        return rootView == parent;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (isRootForm()) {
            View next;

            // A root form keeps focus inside itself: skip candidates that are not its descendants.
            do {
                next = FocusFinder.getInstance().findNextFocus(this, focused, direction);
                // Continues the next search from the rejected candidate.
                focused = next;
            } while (next != null && !isChild(this, next));

            return next;
        }

        // Nested or unparented forms fall back to the superclass search.
        return super.focusSearch(focused, direction);
    }
}

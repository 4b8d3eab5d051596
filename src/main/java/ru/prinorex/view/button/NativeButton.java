/*
 * Android Button that adds a drawing listener, a hit-test switch and a way to swap its background
 * for the theme's selectableItemBackground and back. Drawing, touch and background handling
 * otherwise stay with Button.
 */
package ru.prinorex.view.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.Button;

import ru.prinorex.view.NativeDrawable;
import ru.prinorex.view.NativeHitTestable;
import ru.prinorex.view.OnNativeViewDrawListener;

public class NativeButton extends Button implements NativeDrawable, NativeHitTestable {

    private OnNativeViewDrawListener listener;
    private boolean hitTest;
    private Drawable defaultBackground;
    /**
     * Resolved by the first button built and then shared by later buttons, even under a different
     * theme; 0 means not yet resolved, so resolution is tried again.
     */
    private static int transparentRes;

    public NativeButton(Context context) {
        super(context);
        hitTest = true;
        // Kept so setTransparent(false) can restore the background the button had when built.
        defaultBackground = getBackground();
        if (transparentRes == 0) {
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            transparentRes = outValue.resourceId;
        }
    }

    @Override
    public void setOnDrawListener(OnNativeViewDrawListener listener) {
        this.listener = listener;
    }

    public void setTransparent(boolean transparent) {
        if (transparent) {
            setBackgroundResource(transparentRes);
        } else {
            setBackground(defaultBackground);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The listener draws after the button's own text and content, so its output appears on
        // top.
        super.onDraw(canvas);
        if (listener != null) {
            listener.onDraw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!hitTest) return false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setHitTest(boolean active) {
        hitTest = active;
    }

    @Override
    public boolean getHitTest() {
        return hitTest;
    }
}

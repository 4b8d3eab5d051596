/*
 * Plain Android view whose drawing and touch handling are supplied from outside: two optional
 * listeners draw onto its canvas, one after the content pass and one after the foreground pass,
 * and a hit-test flag decides whether it takes touches at all. Hit testing starts on.
 */
package ru.prinorex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class NativeView extends View implements NativeDrawable, NativeHitTestable {

    private OnNativeViewDrawListener onDrawListener;
    private OnNativeViewDrawForegroundListener onDrawForegroundListener;
    private boolean hitTest;

    public NativeView(Context context) {
        super(context);
        hitTest = true;
    }

    @Override
    public void setOnDrawListener(OnNativeViewDrawListener listener) {
        onDrawListener = listener;
    }

    public void setOnDrawForegroundListener(OnNativeViewDrawForegroundListener listener) {
        onDrawForegroundListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (onDrawListener != null) {
            onDrawListener.onDraw(canvas);
        }
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        if (onDrawForegroundListener != null) {
            onDrawForegroundListener.onDrawForeground(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false reports the event as not consumed, so the parent can offer it to views
        // underneath; super is never reached, so no click or touch listener on this view fires.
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

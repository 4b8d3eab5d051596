/*
 * Text field whose touch handling is switched on and off through the hit-test interface.
 */
package ru.prinorex.view.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import ru.prinorex.view.NativeHitTestable;

public class NativeEditText extends EditText implements NativeHitTestable {

    /**
     * Starts false, so the field ignores every touch until setHitTest(true) is called.
     */
    private boolean hitTest;

    public NativeEditText(Context context) {
        super(context);
    }

    public NativeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NativeEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false reports the event as unhandled, so touch cannot focus or edit the field
        // and the event stays available to other views.
        if (hitTest) return super.dispatchTouchEvent(ev);
        return false;
    }

    @Override
    public void setHitTest(boolean hitTest) {
        this.hitTest = hitTest;
    }

    @Override
    public boolean getHitTest() {
        return hitTest;
    }


}

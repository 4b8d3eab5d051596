/*
 * A TextView that ignores touches unless hit testing is switched on, and that always reports it
 * cannot scroll horizontally. The hitTest flag starts false, so touches pass through until
 * setHitTest(true) is called.
 */
package ru.prinorex.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import ru.prinorex.view.NativeHitTestable;

public class NativeTextView extends TextView implements NativeHitTestable {

  private boolean hitTest;

  public NativeTextView(Context context) {
    super(context);
  }

  public NativeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NativeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public NativeTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Returning false without dispatching leaves the event unconsumed, so the parent or the views
   * beneath can handle it.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {

    boolean result;

    if (this.hitTest) {
      result = super.dispatchTouchEvent(event);
    } else {
      result = false;
    }

    return result;
  }

  @Override
  public void setHitTest(boolean hitTest) {
    this.hitTest = hitTest;
  }

  @Override
  public boolean getHitTest() {
    return hitTest;
  }

  /**
   * Because this always returns false, parent views never see the text as horizontally scrollable
   * when deciding whether to take a drag.
   */
  @Override
  public boolean canScrollHorizontally (int direction) {
    return false;
  }
}

/*
 * A Toolbar whose touch handling can be switched off through NativeHitTestable. Unlike
 * NativeTextView, every constructor turns hit testing on, so the toolbar takes touches by default.
 */
package ru.prinorex.view.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toolbar;

import ru.prinorex.view.NativeHitTestable;

public class NativeToolbar extends Toolbar implements NativeHitTestable {

  private boolean hitTest;

  public NativeToolbar(Context context) {
    super(context);

    // Set in each constructor so that touches work by default.
    this.hitTest = true;
  }

  public NativeToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.hitTest = true;
  }

  public NativeToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    this.hitTest = true;
  }

  public NativeToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    this.hitTest = true;
  }

  /**
   * When hit testing is off, the event is neither dispatched to the toolbar's children nor
   * consumed, so it reaches whatever handles unconsumed touches.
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
}

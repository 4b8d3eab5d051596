/*
 * A NativeScrollView subclass that adds no behaviour of its own. Its four constructors pass
 * straight through, so it inherits the solid color override and the scroll listener forwarding.
 */
package ru.prinorex.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;

public class NativeVerticalScrollView extends NativeScrollView {

  public NativeVerticalScrollView(Context context) {
    super(context);
  }

  public NativeVerticalScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NativeVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

  }

  public NativeVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}

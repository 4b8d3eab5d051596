/*
 * A NestedScrollView with the same two additions as the other scroll views: an optional solid
 * color override and forwarding of scroll changes to one listener. Only the three constructors
 * that NestedScrollView offers are passed through.
 */
package ru.prinorex.view.scrollview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import ru.prinorex.view.scroll.OnScrollListener;

public class NativeNestedVerticalScrollView extends NestedScrollView {

  /**
   * -1 means no override, so getSolidColor falls back to NestedScrollView's value.
   */
  private int scrollGlowColor = -1;
  private OnScrollListener onScrollListener;

  public NativeNestedVerticalScrollView(Context context) {
    super(context);
  }

  public NativeNestedVerticalScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NativeNestedVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setScrollGlowColor(int scrollGlowColor) {
    this.scrollGlowColor = scrollGlowColor;
  }

  @Override
  public int getSolidColor() {

    // The returned color is what View uses when painting fading edges.
    if (this.scrollGlowColor == -1) {
      return super.getSolidColor();
    } else {
      return this.scrollGlowColor;
    }
  }

  public void setOnScrollListener(OnScrollListener onScrollListener) {
    this.onScrollListener = onScrollListener;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    // The listener is called only after NestedScrollView has processed the new offsets.
    super.onScrollChanged(l, t, oldl, oldt);

    if (null != this.onScrollListener) {
      this.onScrollListener.onScrollChanged(l, t, oldl, oldt);
    }
  }
}

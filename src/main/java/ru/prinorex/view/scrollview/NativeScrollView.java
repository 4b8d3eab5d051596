/*
 * A ScrollView that can report a caller-chosen solid color and that relays every scroll offset
 * change to a single optional listener. Each setter simply replaces the stored value, and the
 * color override applies the next time View asks for the solid color.
 */
package ru.prinorex.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import ru.prinorex.view.scroll.OnScrollListener;

public class NativeScrollView extends ScrollView {

  /**
   * -1 is the unset marker; any other value replaces the solid color.
   */
  private int scrollGlowColor = -1;
  private OnScrollListener onScrollListener;

  public NativeScrollView(Context context) {
    super(context);
  }

  public NativeScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NativeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public NativeScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setScrollGlowColor(int scrollGlowColor) {
    this.scrollGlowColor = scrollGlowColor;
  }

  @Override
  public int getSolidColor() {

    // View uses getSolidColor to paint fading edges, so this choice affects how they look.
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
    // Calling the superclass first keeps ScrollView's own scroll handling ahead of the callback.
    super.onScrollChanged(l, t, oldl, oldt);

    if (null != this.onScrollListener) {
      this.onScrollListener.onScrollChanged(l, t, oldl, oldt);
    }
  }
}

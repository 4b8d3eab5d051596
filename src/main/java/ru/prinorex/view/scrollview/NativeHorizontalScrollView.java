/*
 * A HorizontalScrollView that can override the solid color it reports to View and forwards each
 * scroll position change to one optional listener. Setting a new listener replaces the previous
 * one, and passing null stops forwarding.
 */
package ru.prinorex.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import ru.prinorex.view.scroll.OnScrollListener;

public class NativeHorizontalScrollView extends HorizontalScrollView {

  /**
   * -1 marks the color as unset, which keeps the platform's own solid color.
   */
  private int scrollGlowColor = -1;
  private OnScrollListener onScrollListener;

  public NativeHorizontalScrollView(Context context) {
    super(context);
  }

  public NativeHorizontalScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NativeHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public NativeHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setScrollGlowColor(int scrollGlowColor) {
    this.scrollGlowColor = scrollGlowColor;
  }

  /**
   * View reads getSolidColor when it draws fading edges, so a set color replaces the default hint
   * for those edges.
   */
  @Override
  public int getSolidColor() {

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
    // The base class handles the change before the listener runs, so the listener sees offsets the
    // view has already applied.
    super.onScrollChanged(l, t, oldl, oldt);

    if (null != this.onScrollListener) {
      this.onScrollListener.onScrollChanged(l, t, oldl, oldt);
    }
  }
}

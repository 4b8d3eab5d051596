/*
 * Receives the new and previous horizontal and vertical scroll offsets reported by the scroll
 * views.
 */
package ru.prinorex.view.scroll;

public interface OnScrollListener {
  void onScrollChanged(int l, int t, int oldl, int oldt);
}

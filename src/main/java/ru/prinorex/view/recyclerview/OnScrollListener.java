/*
 * Receives the horizontal and vertical scroll amounts that ScrollListener forwards.
 */
package ru.prinorex.view.recyclerview;

public interface OnScrollListener {
  void onScrolled(int dx, int dy);
}

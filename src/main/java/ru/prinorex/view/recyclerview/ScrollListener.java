/*
 * Adapts RecyclerView scroll callbacks to the project's OnScrollListener, passing only the deltas
 * and dropping the RecyclerView argument.
 */
package ru.prinorex.view.recyclerview;

import android.support.v7.widget.RecyclerView;

public class ScrollListener extends RecyclerView.OnScrollListener {

  private OnScrollListener onScrollListener;

  public void setOnScrollListener(OnScrollListener onScrollListener) {
    this.onScrollListener = onScrollListener;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    // The target is optional; until one is set, scroll callbacks are ignored.
    if (null != onScrollListener) {
      onScrollListener.onScrolled(dx, dy);
    }
  }
}

/*
 * A LinearSmoothScroller whose vertical snap preference is fixed by the caller instead of being
 * derived from the scroll direction.
 */
package ru.prinorex.view.scrollview;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

public class NativeLinearSmoothScroller extends LinearSmoothScroller {

  private int verticalSnapPreference;

  public NativeLinearSmoothScroller(Context context, int verticalSnapPreference) {
    super(context);

    this.verticalSnapPreference = verticalSnapPreference;
  }

  public void setVerticalSnapPreference(int verticalSnapPreference) {
    this.verticalSnapPreference = verticalSnapPreference;
  }

  /**
   * The value should be one of LinearSmoothScroller's SNAP_TO_START, SNAP_TO_END or SNAP_TO_ANY
   * constants, which decide where the target view lands.
   */
  @Override
  protected int getVerticalSnapPreference() {
    return this.verticalSnapPreference;
  }
}

/*
 * A StateListDrawable that tints one drawable with a SRC_IN color filter, using selectionColor
 * while the state includes state_selected and color otherwise. The same mutated drawable serves
 * both the selected and the default entries, so only the filter changes between states.
 */
package ru.prinorex.view.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class PressedEffectStateListDrawable extends StateListDrawable {

  private int color;
  private int selectionColor;

  public PressedEffectStateListDrawable(Drawable drawable, int color, int selectionColor) {
    super();

    // mutate() keeps the color filter from spreading to other drawables that share this drawable's
    // constant state.
    Drawable tintedDrawable = drawable.mutate();
    addState(new int[] {android.R.attr.state_selected}, tintedDrawable);
    addState(new int[] {}, tintedDrawable);

    this.color = color;
    this.selectionColor = selectionColor;
  }

  @Override
  protected boolean onStateChange(int[] states) {

    boolean isSelected = false;

    for (int stateItem : states) {
      if (stateItem == android.R.attr.state_selected) {
        isSelected = true;
        break;
      }
    }

    if (isSelected) {
      // The filter is set before super picks the child, so it is in place for the next draw.
      super.setColorFilter(this.selectionColor, PorterDuff.Mode.SRC_IN);
    } else {
      super.setColorFilter(this.color, PorterDuff.Mode.SRC_IN);
    }

    return super.onStateChange(states);
  }

  /**
   * Returning true makes views push state changes here, which is what triggers the tint switch.
   */
  @Override
  public boolean isStateful() {
    return true;
  }
}

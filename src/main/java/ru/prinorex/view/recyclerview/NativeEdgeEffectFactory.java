/*
 * Supplies RecyclerView with edge glow effects tinted one fixed color, creating a new EdgeEffect
 * for each requested edge.
 */
package ru.prinorex.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.widget.EdgeEffect;

public class NativeEdgeEffectFactory extends RecyclerView.EdgeEffectFactory {

  final private int color;

  public NativeEdgeEffectFactory(int color) {
    this.color = color;
  }

  /**
   * The direction is ignored, so all four edges get the same tint.
   */
  protected EdgeEffect createEdgeEffect(RecyclerView view, int direction) {

    EdgeEffect result = new EdgeEffect(view.getContext());
    result.setColor(color);

    return result;
  }
}

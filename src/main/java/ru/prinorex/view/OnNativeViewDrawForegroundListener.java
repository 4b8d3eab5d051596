/*
 * Callback given the canvas after a view draws its foreground.
 */
package ru.prinorex.view;

import android.graphics.Canvas;

public interface OnNativeViewDrawForegroundListener {
    void onDrawForeground(Canvas canvas);
}

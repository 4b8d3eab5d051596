/*
 * Callback given the canvas after a view draws its content.
 */
package ru.prinorex.view;

import android.graphics.Canvas;

public interface OnNativeViewDrawListener {
    void onDraw(Canvas canvas);
}

/*
 * Lets a view accept a listener that draws on its canvas.
 */
package ru.prinorex.view;

public interface NativeDrawable {
    void setOnDrawListener(OnNativeViewDrawListener listener);
}

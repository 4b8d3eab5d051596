/*
 * Switch for whether a view takes touch events or lets them through.
 */
package ru.prinorex.view;

public interface NativeHitTestable {
    void setHitTest(boolean active);
    boolean getHitTest();
}

/*
 * Callbacks that FGXActivity forwards key events to. Returning true stops the activity from also
 * passing the event to the base Activity.
 */
package ru.prinorex;

import android.view.KeyEvent;

/**
 * Интерфейс слушателя клавиатуры
 **/
public interface OnActivityKeyListener
{
    boolean onKeyDown(int keyCode, KeyEvent keyEvent);

    boolean onKeyUp(int keyCode, KeyEvent keyEvent);

    boolean onKeyShortcut(int keyCode, KeyEvent keyEvent);
}

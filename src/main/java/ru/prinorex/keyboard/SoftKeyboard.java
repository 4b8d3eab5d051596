/*
 * Its only constructor takes an activity and keeps nothing from it.
 */
package ru.prinorex.keyboard;

import android.app.Activity;

/**
 * Экранная клавиатура activity
 **/
public class SoftKeyboard
{
    public SoftKeyboard(Activity activity)
    {
    }
}

/*
 * Receives bottom sheet state changes and slide offsets forwarded by the callback.
 */
package ru.prinorex.view.coordinatelayout;

import android.view.View;

public interface OnBottomSheetListener {

    void onStateChanged(View bottomSheet, int newState);

    void onSlide(View bottomSheet, float slideOffset);
}

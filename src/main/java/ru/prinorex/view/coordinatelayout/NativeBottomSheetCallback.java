/*
 * Forwards bottom sheet state changes and slide offsets from the support library's
 * BottomSheetBehavior to an optional listener that can be replaced at any time.
 */
package ru.prinorex.view.coordinatelayout;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

public class NativeBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    private OnBottomSheetListener onBottomSheetListener;

    public void setOnBottomSheetListener(OnBottomSheetListener onBottomSheetListener) {
        this.onBottomSheetListener = onBottomSheetListener;
    }

    public OnBottomSheetListener getOnBottomSheetListener() {
        return onBottomSheetListener;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // The field is read once, so a listener cleared between the check and the call cannot
        // cause a null dereference; with no listener the event is discarded.
        OnBottomSheetListener listener = this.onBottomSheetListener;
        if (listener != null) listener.onStateChanged(bottomSheet, newState);
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        OnBottomSheetListener listener = this.onBottomSheetListener;
        if (listener != null) listener.onSlide(bottomSheet, slideOffset);
    }
}

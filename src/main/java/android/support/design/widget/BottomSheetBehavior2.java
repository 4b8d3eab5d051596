package android.support.design.widget;

import android.view.View;

/**
 * The design library's BottomSheetBehavior under the name that the FGX code uses.
 */
public class BottomSheetBehavior2<V extends View> extends BottomSheetBehavior<V> {

    public abstract static class BottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    }
}

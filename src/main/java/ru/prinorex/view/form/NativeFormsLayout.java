/*
 * Plain RelativeLayout subclass with the standard constructors. Being the direct parent of a
 * NativeFormView is what makes that form keep focus within itself.
 */
package ru.prinorex.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class NativeFormsLayout extends RelativeLayout {

    public NativeFormsLayout(Context context) {
        super(context);
    }

    public NativeFormsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeFormsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NativeFormsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}

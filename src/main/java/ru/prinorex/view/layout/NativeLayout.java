/*
 * A `ViewGroup` that puts every non-GONE child at the absolute x/y from its `LayoutParams`, at the
 * child's measured size, with no scrolling or scaling. Measuring sizes the layout to the furthest
 * right and bottom edge any such child reaches, measured from its origin. Listeners can draw under
 * the children and over them. Hit testing toggles enabled and clickable together.
 */
package ru.prinorex.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import ru.prinorex.view.NativeDrawable;
import ru.prinorex.view.NativeHitTestable;
import ru.prinorex.view.OnNativeViewDrawForegroundListener;
import ru.prinorex.view.OnNativeViewDrawListener;

/**
 * NativeLayout
 *
 * This layout don't have scroll or scalling features,
 * children are placed at the absolute x/y of their layout params
 */
public class NativeLayout extends ViewGroup implements NativeDrawable, NativeHitTestable {

    private OnNativeViewDrawListener onDrawListener;
    private OnNativeViewDrawForegroundListener onDrawForegroundListener;
    /**
     * Mirrors the last `setHitTest` value; the enabled and clickable flags carry its actual
     * effect.
     */
    private boolean hitTest = false;

    /**
     * Creating Native Layout
     * @param context Current context
     */
    public NativeLayout(Context context) {
        super(context);
    }

    @Override
    public void setOnDrawListener(OnNativeViewDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
        // A ViewGroup skips its own drawing unless it has a background, so the hooks would not run
        setWillNotDraw(false);
    }

    /**
     * Set draw foreground listener
     * @param onDrawForegroundListener to set, null for reset listener
     */
    public void setOnDrawForegroundListener(OnNativeViewDrawForegroundListener onDrawForegroundListener) {
        this.onDrawForegroundListener = onDrawForegroundListener;
        // Same reason as in `setOnDrawListener`: without it the foreground hook would not be
        // reached.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // `View` draws `onDraw` before it dispatches to the children, so this listener paints
        // beneath them.
        if(onDrawListener != null)onDrawListener.onDraw(canvas);
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        // Foreground drawing runs after the children, so this listener paints over them.
        if(onDrawForegroundListener != null)onDrawForegroundListener.onDrawForeground(canvas);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params wrap their content and sit at the origin.
        return new NativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new NativeLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Converted params keep width and height, but x and y start at 0.
        return new NativeLayout.LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other params makes `addView` convert them through `generateLayoutParams`, so
        // the casts in `onLayout` and `onMeasure` hold.
        return p instanceof NativeLayout.LayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);

            if (view.getVisibility() != GONE) {
                NativeLayout.LayoutParams params = (NativeLayout.LayoutParams) view.getLayoutParams();
                // The layout's own l and t are ignored, because child coordinates are relative to
                // this view; children may extend past its bounds.
                int childLeft  = params.x;
                int childTop   = params.y;
                view.layout(childLeft, childTop,
                        childLeft + view.getMeasuredWidth(), childTop + view.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured against the parent's own specs, and GONE children are skipped.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int maxRight = 0;
        int maxBottom = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                NativeLayout.LayoutParams params = (NativeLayout.LayoutParams) child.getLayoutParams();
                // Example: x=20 with a measured width of 100 reaches 120; a negative x is not
                // subtracted from the total.
                int right  = params.x + child.getMeasuredWidth();
                int bottom = params.y + child.getMeasuredHeight();
                maxRight=Math.max(maxRight, right);
                maxBottom=Math.max(maxBottom, bottom);
            }
        }

        // With an `EXACTLY` spec the spec size wins regardless of the children, and `AT_MOST` caps
        // the extent; padding is not added.
        setMeasuredDimension(resolveSizeAndState(maxRight, widthMeasureSpec, 0),
                resolveSizeAndState(maxBottom, heightMeasureSpec, 0));
    }

    @Override
    public void setHitTest(boolean hitTest) {
        this.hitTest = hitTest;
        setEnabled(hitTest);
        setClickable(hitTest);
    }

    @Override
    public boolean getHitTest() {
        return hitTest;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams{
        /**
         * For inflated or copied params these stay at 0 unless set afterwards.
         */
        public int x,y;

        public LayoutParams(int width, int height, int x, int y) {
            super(width, height);
            this.x = x;
            this.y = y;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}

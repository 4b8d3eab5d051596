/*
 * Paints a rounded rectangle whose fill color follows the drawable's state. setColor and
 * onStateChange both pick the paint color from the ColorStateList, falling back to the list's
 * default color when the state has no entry of its own. draw and getOutline read the current
 * bounds and radius each time they run, so the setters only store values and invalidate.
 */
package ru.prinorex.view.cardview;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds with a rounded rectangle in the color that the list gives for the current
 * state, and reports the same rounded rectangle as its outline.
 */
public class RoundRectDrawable extends Drawable {

    /**
     * One Paint holds the chosen color, alpha and color filter; anti-aliasing smooths the curved
     * corners.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw because drawRoundRect takes a float RectF while getBounds gives an int
     * Rect.
     */
    private final RectF boundsF = new RectF();
    /**
     * Must not be null: setColor, isStateful and onStateChange all call into it.
     */
    private ColorStateList color;
    private float radius;

    public RoundRectDrawable(ColorStateList color, float radius) {
        this.radius = radius;
        setColor(color);
    }

    public void setColor(ColorStateList color) {
        this.color = color;
        // Example: a list with red for pressed and blue as default, and an empty current state,
        // gives blue.
        paint.setColor(color.getColorForState(getState(), color.getDefaultColor()));
        invalidateSelf();
    }

    public ColorStateList getColor() {
        return color;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public void draw(Canvas canvas) {
        boundsF.set(getBounds());
        // The same radius serves as both corner radii; a radius of 0 draws square corners.
        canvas.drawRoundRect(boundsF, radius, radius, paint);
    }

    @Override
    public void getOutline(Outline outline) {
        // Uses the same bounds and radius as draw, so shadow and clipping follow the painted
        // shape.
        outline.setRoundRect(getBounds(), radius);
    }

    @Override
    public boolean isStateful() {
        // Only a stateful list makes the framework pass state changes to onStateChange.
        return color.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int newColor = color.getColorForState(state, color.getDefaultColor());
        // Returning false tells the caller that nothing changed and no redraw is needed; true asks
        // for one.
        if (newColor == paint.getColor())
            return false;
        paint.setColor(newColor);
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the color's alpha is.
        return PixelFormat.TRANSLUCENT;
    }
}

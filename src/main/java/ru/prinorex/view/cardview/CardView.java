/*
 * Builds a card-style layout whose background is one rounded-rectangle drawable, filled white or
 * dark gray depending on how bright the theme background is, with outline clipping and elevation
 * added. The color and radius accessors all read and write that same drawable.
 */
package ru.prinorex.view.cardview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;

import ru.prinorex.view.layout.NativeLayout;

public class CardView extends NativeLayout {

    private static final int DARK_BACKGROUND_COLOR = 0xff424242;
    private static final int LIGHT_BACKGROUND_COLOR = 0xffffffff;
    private static final int[] COLOR_BACKGROUND_ATTR = { android.R.attr.colorBackground };

    private static final int DEFAULT_RADIUS = 2;
    private static final int DEFAULT_ELEVATION = 2;

    private RoundRectDrawable cardBackground;

    public CardView(Context context) {
        super(context);
        // Reads the theme's colorBackground; without that attribute the default 0 has brightness
        // 0, so the dark fill is chosen.
        final TypedArray a = context.obtainStyledAttributes(COLOR_BACKGROUND_ATTR);
        final int backgroundColor = a.getColor(0, 0);
        a.recycle();

        ColorStateList backgroundColorStateList;
        if (isLightColor(backgroundColor)) {
            backgroundColorStateList = ColorStateList.valueOf(LIGHT_BACKGROUND_COLOR);
        } else {
            backgroundColorStateList = ColorStateList.valueOf(DARK_BACKGROUND_COLOR);
        }

        cardBackground = new RoundRectDrawable(backgroundColorStateList, DEFAULT_RADIUS);
        this.setBackground(cardBackground);
        // Clips children to the view outline, which by default comes from the background drawable,
        // so content follows the card's rounded shape.
        this.setClipToOutline(true);
        this.setElevation(DEFAULT_ELEVATION);
    }

    private boolean isLightColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Tests the HSV value (brightness): white gives 1.0 and counts as light, while 0xff303030
        // gives about 0.19 and counts as dark.
        return hsv[2] > 0.5f;
    }

    /**
     * Padding requests are dropped here and in the relative variant; nothing is stored or passed
     * on.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {

    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {

    }

    public void setCardBackgroundColor(int color) {
        cardBackground.setColor(ColorStateList.valueOf(color));
    }

    public ColorStateList getCardBackgroundColor() {
        return cardBackground.getColor();
    }

    public void setRadius(float radius) {
        cardBackground.setRadius(radius);
    }

    public float getRadius() {
        return cardBackground.getRadius();
    }
}

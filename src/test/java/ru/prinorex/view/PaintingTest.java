/*
 * Renders views and drawables into ARGB_8888 bitmaps and asserts single pixel colours, so each
 * check is on what was actually painted rather than on stored settings. Views pass through the
 * View overload of render, which lays them out before drawing. Drawables pass through the Drawable
 * overload, which draws at whatever bounds the drawable already has. Each test gets a freshly
 * launched activity from setUp as its context, and solid supplies one-colour source images and
 * masks.
 */
package ru.prinorex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.prinorex.FGXActivityTest;
import ru.prinorex.view.button.NativeButton;
import ru.prinorex.view.cardview.CardView;
import ru.prinorex.view.imageview.NativeImageView;
import ru.prinorex.view.imageview.NativeImageView.Mode;
import ru.prinorex.view.layout.NativeLayout;
import ru.prinorex.view.utils.ColorStateListBuilder;
import ru.prinorex.view.utils.NativeBitmapDrawable;
import ru.prinorex.view.utils.PressedEffectStateListDrawable;

/** Drawing hooks, image view, card, colour lists and drawables, checked by their pixels */
@RunWith(RobolectricTestRunner.class)
public class PaintingTest {

    /**
     * Launched anew before each test and used only as the Context for the views under test.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = FGXActivityTest.launch().get();
    }

    /**
     * Lays the view out at the given size first so it has bounds to draw into. The bitmap starts
     * fully transparent, so any pixel the view leaves unpainted reads back as Color.TRANSPARENT.
     */
    private static Bitmap render(View view, int width, int height) {
        NativeViewsTest.layOut(view, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Sets no bounds, so the caller must call setBounds first. Anything outside those bounds stays
     * transparent in the size-by-size bitmap.
     */
    public static Bitmap render(Drawable drawable, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A bitmap filled with one colour, used below as an image source or a mask.
     */
    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void drawHooksPaintOnCanvas() {
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // The draw hook fills the whole canvas red and the foreground hook paints a 2x2 blue
        // square at the top-left. Pixel (5,5) reads red and (1,1) reads blue only if the
        // foreground hook runs after the draw hook.
        OnNativeViewDrawListener fillRed = canvas -> canvas.drawColor(Color.RED);
        OnNativeViewDrawForegroundListener blueCorner = canvas -> canvas.drawRect(0, 0, 2, 2, blue);

        NativeView view = new NativeView(activity);
        view.setOnDrawListener(fillRed);
        view.setOnDrawForegroundListener(blueCorner);
        NativeLayout layout = new NativeLayout(activity);
        layout.setOnDrawListener(fillRed);
        layout.setOnDrawForegroundListener(blueCorner);
        // The layout is checked as a child of another NativeLayout, so its hooks have to run when
        // the parent draws its children.
        NativeLayout parent = new NativeLayout(activity);
        parent.addView(layout, new NativeLayout.LayoutParams(10, 10, 0, 0));
        for (View painted : new View[] {view, parent}) {
            Bitmap bitmap = render(painted, 10, 10);
            assertEquals(Color.RED, bitmap.getPixel(5, 5));
            assertEquals(Color.BLUE, bitmap.getPixel(1, 1));
        }

        // A button with text still honours the draw hook, so its centre pixel reads red.
        NativeButton button = new NativeButton(activity);
        button.setText("OK");
        button.setOnDrawListener(fillRed);
        assertEquals(Color.RED, render(button, 100, 50).getPixel(50, 25));
    }

    @Test
    public void imageViewPlacesImageByMode() {
        NativeImageView image = new NativeImageView(activity);
        image.setImageBitmap(solid(20, 10, Color.RED));
        // Rendering once lays the view out at 100x100, which gives getRectFor the area to place
        // into.
        render(image, 100, 100);
        Rect src = new Rect(0, 0, 20, 10);
        Rect dest = new Rect();

        // For a 20x10 image in 100x100, ASPECT_FIT scales by min(100/20, 100/10) = 5 to 100x50,
        // centred at top 25. ASPECT_FILL scales by max = 10 to 200x100, centred at left -50.
        // CENTER keeps 20x10, centred at (40,45).
        image.getRectFor(src, Mode.ASPECT_FIT, dest);
        assertEquals(new Rect(0, 25, 100, 75), dest);
        image.getRectFor(src, Mode.ASPECT_FILL, dest);
        assertEquals(new Rect(-50, 0, 150, 100), dest);
        image.getRectFor(src, Mode.CENTER, dest);
        assertEquals(new Rect(40, 45, 60, 55), dest);
        // a larger image is shrunk before it is placed
        image.getRectFor(new Rect(0, 0, 400, 200), Mode.BOTTOM_RIGHT, dest);
        // 400x200 shrinks by 4 to 100x50, which at bottom-right spans 0..100 across and 50..100
        // down.
        assertEquals(new Rect(0, 50, 100, 100), dest);

        // Drawn bottom-right, the 20x10 image covers 80..100 by 90..100, so (90,95) is red and
        // (10,10) is never touched.
        image.setImageMode(Mode.BOTTOM_RIGHT);
        Bitmap bitmap = render(image, 100, 100);
        assertEquals(Color.RED, bitmap.getPixel(90, 95));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(10, 10));
    }

    @Test
    public void imageViewShowsImageOnlyWhereMaskIs() {
        NativeImageView image = new NativeImageView(activity);
        image.setImageBitmap(solid(10, 10, Color.RED));
        image.setImageMode(Mode.STRETCH);
        // A 2x1 mask with an opaque left pixel and a transparent right one. Stretched over 100x100
        // it covers only the left half, so (10,50) shows the image and (90,50) does not.
        Bitmap mask = solid(2, 1, Color.TRANSPARENT);
        mask.setPixel(0, 0, Color.BLACK);
        image.setMaskMode(Mode.STRETCH);
        image.setMaskBitmap(mask);

        Bitmap bitmap = render(image, 100, 100);

        assertEquals(Color.RED, bitmap.getPixel(10, 50));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(90, 50));
        // With no image there is nothing to show, even where the mask is opaque.
        image.setImageDrawable(null);
        assertEquals(Color.TRANSPARENT, render(image, 100, 100).getPixel(10, 50));
    }

    @Test
    public void cardIsRoundedInThemeOrGivenColour() {
        CardView card = new CardView(activity);
        // A fresh card with no colour set fills white.
        assertEquals(Color.WHITE, render(card, 100, 100).getPixel(50, 50));

        card.setCardBackgroundColor(Color.GREEN);
        card.setRadius(30);
        card.setPadding(5, 5, 5, 5);
        Bitmap bitmap = render(card, 100, 100);
        // The outline is read from the card's own provider to check its radius and its rectangle.
        Outline outline = new Outline();
        card.getOutlineProvider().getOutline(card, outline);
        Rect outlineRect = new Rect();
        outline.getRect(outlineRect);

        assertEquals(Color.GREEN, bitmap.getPixel(50, 50));
        // Pixel (2,2) lies outside the radius-30 corner curve, so the card leaves it transparent.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(2, 2));
        assertTrue(card.getClipToOutline());
        assertEquals(30f, outline.getRadius(), 0f);
        assertEquals(new Rect(0, 0, 100, 100), outlineRect);
        // Padding set to 5 on every side reads back as 0.
        assertEquals(0, card.getPaddingLeft());
    }

    @Test
    public void colorStateListHasStatedColoursAndFallbacks() {
        // getColorForState returns the first entry whose states match. Pressed gives red and
        // selected gives green, while an empty state set matches only the stateless blue added
        // last.
        int[] pressed = {android.R.attr.state_pressed};
        ColorStateListBuilder builder = new ColorStateListBuilder();
        builder.addColor(android.R.attr.state_pressed, Color.RED);
        builder.addColor(android.R.attr.state_selected, Color.GREEN);
        builder.addColor(Color.BLUE);
        ColorStateList list = builder.build();

        assertEquals(Color.RED, list.getColorForState(pressed, 0));
        assertEquals(Color.GREEN, list.getColorForState(new int[] {android.R.attr.state_selected}, 0));
        assertEquals(Color.BLUE, list.getColorForState(new int[] {}, 0));

        // A list holding only a stateless colour returns it even for a pressed state.
        ColorStateListBuilder stateFree = new ColorStateListBuilder();
        stateFree.addColor(Color.YELLOW);
        assertEquals(Color.YELLOW, stateFree.build().getColorForState(pressed, 0));
    }

    @Test
    public void ninePatchKeepsScaledCornersAndStretchesMiddle() {
        // A 30x30 white bitmap at density 160 with four 10x10 coloured corners. Drawn at target
        // density 320, the 10-pixel cap insets become 20 pixels in the 100x100 bounds, while the
        // white middle stretches.
        Bitmap source = solid(30, 30, Color.WHITE);
        source.setDensity(160);
        int[] cornerColors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        // corner % 2 picks the column offset (0 or 20) and corner / 2 the row, so corner 1 is
        // top-right green and corner 2 bottom-left blue.
        for (int corner = 0; corner < 4; corner++)
            for (int x = 0; x < 10; x++)
                for (int y = 0; y < 10; y++)
                    source.setPixel(x + corner % 2 * 20, y + corner / 2 * 20, cornerColors[corner]);
        NativeBitmapDrawable drawable = new NativeBitmapDrawable(source);
        drawable.setTargetDensity(320);
        drawable.setStretch(true);
        drawable.setBounds(0, 0, 100, 100);
        drawable.setCapInsets(new Rect(10, 10, 10, 10));

        Bitmap bitmap = render(drawable, 100);

        // corners are 20 pixels at twice the bitmap's density
        assertEquals(Color.RED, bitmap.getPixel(15, 15));
        assertEquals(Color.GREEN, bitmap.getPixel(85, 15));
        assertEquals(Color.BLUE, bitmap.getPixel(15, 85));
        assertEquals(Color.YELLOW, bitmap.getPixel(85, 85));
        // (25,25) lies just past the 20-pixel corner, so it is already stretched white middle.
        assertEquals(Color.WHITE, bitmap.getPixel(25, 25));
        assertEquals(Color.WHITE, bitmap.getPixel(50, 50));
    }

    @Test
    public void selectedTintDiffersFromOtherTint() {
        // Built over a white base with RED and BLUE as its two tints. A selected state shows blue,
        // and an enabled-only state shows red.
        PressedEffectStateListDrawable drawable =
            new PressedEffectStateListDrawable(new ColorDrawable(Color.WHITE), Color.RED, Color.BLUE);
        // Needed because render(Drawable) sets no bounds itself.
        drawable.setBounds(0, 0, 4, 4);

        drawable.setState(new int[] {android.R.attr.state_selected});
        assertEquals(Color.BLUE, render(drawable, 4).getPixel(1, 1));

        drawable.setState(new int[] {android.R.attr.state_enabled});
        assertEquals(Color.RED, render(drawable, 4).getPixel(1, 1));
    }
}

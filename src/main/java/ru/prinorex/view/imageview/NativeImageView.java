/*
 * Draws the view's drawable placed by `imageMode`, optionally clipped to a mask bitmap placed
 * independently by `maskMode`. Both placements come from `getRectFor`, which maps a source size
 * into the view's bounds (0,0,width,height) through `fitInto`, `centerAt` or `placeInto`. With a
 * mask, `redrawBufferCanvas` paints the mask first and then a `BitmapDrawable` image with
 * `SRC_IN`, so the image survives only where the mask has alpha. The result goes into an offscreen
 * ARGB buffer that `onSizeChanged` sizes to the view, and `onDraw` copies it. Every setter
 * re-renders that buffer and invalidates; without a buffer the same steps run on the view's
 * canvas.
 */
package ru.prinorex.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Objects;

/**
 * Native Image View
 */

public class NativeImageView extends ImageView {

    /** Buffers larger than this in either dimension are not allocated */
    private static final int MAX_BITMAP_SIZE = 4096;

    /**
     * In `getRectFor`, `ASPECT_FIT` scales to fit inside the view and `ASPECT_FILL` scales to
     * cover it. `STRETCH` and `TILE` take the whole view. The other modes keep native size, shrunk
     * to fit if larger, against the named side or corner.
     */
    public enum Mode {
        ASPECT_FIT, ASPECT_FILL, STRETCH, TILE, CENTER, TOP, BOTTOM,
        LEFT, RIGHT, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    private Mode imageMode = Mode.ASPECT_FIT;
    private Mode maskMode = Mode.ASPECT_FIT;
    private Bitmap maskBitmap;
    /**
     * Full pixel bounds of the mask, or empty when there is no mask; it is the source rectangle
     * when the mask is drawn.
     */
    private final Rect srcMaskRect = new Rect();
    private final Rect destMaskRect = new Rect();
    /**
     * Reused on every draw so no `Rect` is allocated per frame; `destImageRect` also becomes the
     * drawable's bounds.
     */
    private final Rect srcImageRect = new Rect();
    private final Rect destImageRect = new Rect();
    private final Paint antialiasedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Offscreen composite of mask and image. It stays null until the view first gets a non-zero
     * size, and again when either side exceeds `MAX_BITMAP_SIZE`.
     */
    private Bitmap bufferBitmap;
    private Canvas bufferCanvas;

    /**
     * Create NativeImageView
     * @param context current context
     */
    public NativeImageView(Context context) {
        super(context);
        antialiasedPaint.setAntiAlias(true);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Before the first size change `bufferCanvas` is still null, and `redrawBufferCanvas` then
        // returns after its checks.
        redrawBufferCanvas(bufferCanvas);
        invalidate();
    }

    /**
     * Set image mask. Use null for mask reset.
     * Mask clip image from all sides, ignoring image size and mode
     * @param mask bitmap for mask, or null
     */
    public void setMaskBitmap(Bitmap mask){
        maskBitmap = mask;
        if(maskBitmap == null){
            srcMaskRect.setEmpty();
        } else {
            srcMaskRect.set(0,0,mask.getWidth(), mask.getHeight());
        }
        redrawBufferCanvas(bufferCanvas);
        invalidate();
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    /**
     * Image position mode
     * @param imageMode to set
     */
    public void setImageMode(Mode imageMode){
        this.imageMode = Objects.requireNonNull(
                imageMode, "imageMode");
        redrawBufferCanvas(bufferCanvas);
        invalidate();
    }

    /**
     * Mask position mode
     * @param maskMode to set
     */
    public void setMaskMode(Mode maskMode){
        this.maskMode = Objects.requireNonNull(
                maskMode, "maskMode");
        redrawBufferCanvas(bufferCanvas);
        invalidate();
    }

    public Mode getImageMode() {
        return imageMode;
    }

    public Mode getMaskMode() {
        return maskMode;
    }

    // Helper methods

    protected void centerAt(Rect src, Rect target, Rect destRect) {
        // Keeps src's size and moves it so both centres match, with integer halving; src 100x50 in
        // (0,0,300,200) gives left 150-50=100, top 100-25=75. `destRect` may be src itself, since
        // width and height are read before it is overwritten.
        Objects.requireNonNull(src, "src");
        Objects.requireNonNull(target, "target");
        Objects.requireNonNull(destRect, "destRect");
        int width = src.width();
        int height = src.height();
        destRect.set(src);
        destRect.offsetTo(
                target.left + target.width() / 2 - width / 2,
                target.top + target.height() / 2 - height / 2);
    }

    /**
     * Scales by the larger src/target ratio so both sides fit, which also enlarges small sources.
     * It centres using only target's width and height, so the result is relative to target's
     * origin. Example: 200x100 into 400x400 gives factor 0.5, size 400x200, rect (0,100,400,300).
     * An empty target or an empty source (factor 0) copies src unchanged.
     */
    protected void fitInto(Rect src, Rect target, Rect destRect) {
        Objects.requireNonNull(src, "src");
        Objects.requireNonNull(target, "target");
        Objects.requireNonNull(destRect, "destRect");
        if (target.width() > 0 && target.height() > 0) {
            float factor = Math.max((float) src.width() / target.width(),
                    (float) src.height() / target.height());
            if (factor == 0)
                destRect.set(src);
            else {
                RectF result = new RectF(0, 0,
                        src.width() / factor, src.height() / factor);
                result.offset(target.width() / 2 - result.width() / 2,
                        target.height() / 2 - result.height() / 2);
                result.round(destRect);
            }
        } else {
            destRect.set(src);
        }
    }

    private enum HorzRectAlign { CENTER, LEFT, RIGHT }
    private enum VertRectAlign { CENTER, TOP, BOTTOM }

    protected void placeInto(Rect src, Rect target, HorzRectAlign horz,
                           VertRectAlign vert, Rect destRect) {
        Objects.requireNonNull(src, "src");
        Objects.requireNonNull(target, "target");
        Objects.requireNonNull(horz, "horz");
        Objects.requireNonNull(vert, "vert");
        Objects.requireNonNull(destRect, "destRect");
        Point pt = new Point();
        destRect.set(src);
        // Only oversized sources are scaled down; the position `fitInto` gives is discarded by the
        // `offsetTo` below.
        if (src.width() > target.width() || src.height() > target.height())
            fitInto(destRect, target, destRect);
        switch (horz) {
            case CENTER:
                // Example: target 0..300, width 100 gives x = (0+300-100)/2 = 100.
                pt.x = (target.left + target.right - destRect.width()) / 2;
                break;
            case LEFT:
                pt.x = target.left;
                break;
            case RIGHT:
                pt.x = target.right - destRect.width();
                break;
        }
        switch (vert) {
            case CENTER:
                pt.y = (target.top + target.bottom - destRect.height()) / 2;
                break;
            case TOP:
                pt.y = target.top;
                break;
            case BOTTOM:
                pt.y = target.bottom - destRect.height();
                break;
        }
        destRect.offsetTo(pt.x, pt.y);
    }

    /**
     * Computes where a source of `rect`'s size lands in this view for `mode`, writing into
     * `destRect`; it depends on the current view size, so results before layout are based on 0x0.
     */
    public void getRectFor(Rect rect, Mode mode, Rect destRect) {
        Objects.requireNonNull(rect, "rect");
        Objects.requireNonNull(mode, "mode");
        Objects.requireNonNull(destRect, "destRect");

        Rect local = new Rect(0, 0, getWidth(), getHeight());
        switch (mode) {
            case ASPECT_FIT:
                fitInto(rect, local, destRect);
                break;
            case ASPECT_FILL:
                // Starts from the fit result, where one side equals the view. `scale` is the other
                // side's ratio to the view, and dividing both sides by it makes that side fill too
                // before recentring. Example: view 400x400, source 200x100 fits as 400x200, scale
                // 0.5, grows to 800x400 and ends at (-200,0,600,400). An empty view leaves
                // `destRect` untouched.
                if (!local.isEmpty()) {
                    fitInto(rect, local, destRect);
                    float scale;
                    if (destRect.width() == local.width())
                        scale = destRect.height() / (float) local.height();
                    else
                        scale = destRect.width() / (float) local.width();
                    destRect.set(destRect.left, destRect.top,
                            destRect.left + Math.round(destRect.width() / scale),
                            destRect.top + Math.round(destRect.height() / scale));
                    centerAt(destRect, local, destRect);
                }
                break;
            case STRETCH:
                destRect.set(0, 0, getWidth(), getHeight());
                break;
            case TILE:
                // Repetition for `TILE` is set up only where the mask is drawn; here it gets the
                // full view like `STRETCH`.
                destRect.set(0, 0, getWidth(), getHeight());
                break;
            case CENTER:
                placeInto(rect, local, HorzRectAlign.CENTER, VertRectAlign.CENTER, destRect);
                break;
            case TOP:
                placeInto(rect, local, HorzRectAlign.CENTER, VertRectAlign.TOP, destRect);
                break;
            case BOTTOM:
                placeInto(rect, local, HorzRectAlign.CENTER, VertRectAlign.BOTTOM, destRect);
                break;
            case LEFT:
                placeInto(rect, local, HorzRectAlign.LEFT, VertRectAlign.CENTER, destRect);
                break;
            case RIGHT:
                placeInto(rect, local, HorzRectAlign.RIGHT, VertRectAlign.CENTER, destRect);
                break;
            case TOP_LEFT:
                placeInto(rect, local, HorzRectAlign.LEFT, VertRectAlign.TOP, destRect);
                break;
            case TOP_RIGHT:
                placeInto(rect, local, HorzRectAlign.RIGHT, VertRectAlign.TOP, destRect);
                break;
            case BOTTOM_LEFT:
                placeInto(rect, local, HorzRectAlign.LEFT, VertRectAlign.BOTTOM, destRect);
                break;
            case BOTTOM_RIGHT:
                placeInto(rect, local, HorzRectAlign.RIGHT, VertRectAlign.BOTTOM, destRect);
                break;
        }
    }

    /**
     * Recreate buffer with
     * @param w New width
     * @param h New height
     * @param oldw Old width
     * @param oldh Old height
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size keeps the existing buffer; an unchanged size keeps it too, avoiding
        // reallocation.
        if(w == 0 || h == 0)return;
        if(bufferBitmap != null && bufferBitmap.getWidth() == w && bufferBitmap.getHeight() == h) return;

        // The old buffer's pixels are released before it is replaced or dropped.
        if(bufferBitmap!= null)
            bufferBitmap.recycle();

        // Fallback (draw directly on the view canvas) if buffer is too big
        if(w > MAX_BITMAP_SIZE || h > MAX_BITMAP_SIZE) {
            bufferBitmap = null;
            bufferCanvas = null;
        } else {
            bufferBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(bufferBitmap);
            // The fresh buffer is blank, so it is filled right away for the `onDraw` copy that
            // `invalidate` schedules.
            redrawBufferCanvas(bufferCanvas);
        }
        invalidate();
    }

    /**
     * Draw everything into buffer canvas
     */
    protected void redrawBufferCanvas(Canvas canvas){
        Drawable drawable = getDrawable();
        // Old contents are cleared first, because leftover opaque pixels would let SRC_IN show the
        // image outside the new mask, and onDraw would still copy an image that was removed. Without
        // a mask onDraw does not use the buffer, so it is left as it is.
        if(bufferBitmap != null && maskBitmap != null)
            bufferBitmap.eraseColor(Color.TRANSPARENT);
        // Nothing is drawn without both an image and a mask; the canvas is the buffer, or the
        // view's canvas in the fallback path.
        if(drawable == null || maskBitmap == null || canvas == null)return;

        getRectFor(srcMaskRect, maskMode, destMaskRect);

        if(maskMode == Mode.TILE){
            // The mask is repeated at its native size across `destMaskRect`, which for `TILE` is
            // the whole view.
            BitmapDrawable tileDrawable = new BitmapDrawable(maskBitmap);
            tileDrawable.setBounds(destMaskRect);
            tileDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            tileDrawable.draw(canvas);
        } else {
            canvas.drawBitmap(maskBitmap, srcMaskRect, destMaskRect, antialiasedPaint);
        }

        // The image must come after the mask, since `SRC_IN` keeps only the image pixels that land
        // on mask pixels already on the canvas.
        drawDrawable(canvas, drawable);
    }

    /**
     * Only a `BitmapDrawable` gets the mask blend mode and bounds from `imageMode`; any other
     * drawable draws with the bounds it already has.
     */
    private void drawDrawable(Canvas canvas, Drawable drawable){
        if(drawable == null)return;
        if(drawable instanceof BitmapDrawable){
            BitmapDrawable bDrawable = (BitmapDrawable) drawable;
            Paint bPaint = bDrawable.getPaint();
            // The blend mode is stored on the drawable's own `Paint` and persists, so it is
            // cleared when no mask is set.
            if(maskBitmap == null) {
                bPaint.setXfermode(null);
            }else{
                bPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            }
            Bitmap original = bDrawable.getBitmap();

            srcImageRect.set(0,0,original.getWidth(),original.getHeight());
            getRectFor(srcImageRect, imageMode, destImageRect);
            drawable.setBounds(destImageRect);
        }
        drawable.draw(canvas);

    }

    /**
     * Draw image buffer on canvas
     * @param canvas to draw on
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The first branch draws the image unmasked, the second composites directly when no buffer
        // could be made, and the third copies the prepared buffer. `super.onDraw` is not called,
        // so `ImageView`'s own scale type plays no part.
        if(maskBitmap == null) {
            drawDrawable(canvas, getDrawable());
        } else if (bufferBitmap == null){
            redrawBufferCanvas(canvas);
        } else {
            canvas.drawBitmap(bufferBitmap, 0, 0, antialiasedPaint);
        }
    }


}

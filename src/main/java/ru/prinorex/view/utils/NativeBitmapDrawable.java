package ru.prinorex.view.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

/**
 * Draws a bitmap as a nine-part image. Cap insets in bitmap pixels split it into four fixed
 * corners, four sides that stretch along one axis, and a center that stretches both ways.
 * recalculateRects builds the source rects from the bitmap size and insets. updateTargetCapInsets
 * scales the insets by target density over bitmap density to size the corners on the canvas. With
 * all insets zero, drawing falls back to BitmapDrawable.
 */
public class NativeBitmapDrawable extends BitmapDrawable {

  /**
   * The source rects are in bitmap pixels and stay null until recalculateRects runs with a bitmap
   * and insets.
   */
  private Rect topLeftRect;
  private Rect topRightRect;
  private Rect bottomLeftRect;
  private Rect bottomRightRect;

  private Rect leftSideRect;
  private Rect rightSideRect;
  private Rect topSideRect;
  private Rect bottomSideRect;

  private Rect centerRect;

  /**
   * Starts as an empty rect, so drawing takes the plain BitmapDrawable path until insets are set.
   */
  private Rect capInsets = new Rect();
  /**
   * The cap insets converted to target-density pixels; they give the corner and edge sizes on the
   * canvas.
   */
  private Rect destCapInset = new Rect();

  /**
   * When true, the image spans the whole canvas instead of the bitmap's density-scaled size.
   */
  private boolean isStretch = false;
  private final Rect destRect = new Rect();
  /**
   * DENSITY_DEFAULT is 160 dpi until setTargetDensity changes it.
   */
  private int density = DisplayMetrics.DENSITY_DEFAULT;

  public NativeBitmapDrawable(Bitmap bitmap) {
    super(bitmap);

    updateTargetCapInsets();
  }

  public void setCapInsets(Rect capInsets) {
    // The source rects are rebuilt here as well as on a bounds change, so insets set after the
    // bounds take effect at once.
    this.capInsets = capInsets;

    recalculateRects();
    updateTargetCapInsets();
  }

  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);

    recalculateRects();
  }

  public void setStretch(boolean stretch) {
    isStretch = stretch;
  }

  /**
   * For a 30x30 bitmap with insets of 10 on every side, topLeft is (0,0,10,10), topRight is
   * (20,0,30,10) and center is (10,10,20,20). If the bitmap or insets are null, the previous rects
   * are kept.
   */
  private void recalculateRects() {

    if ((null != getBitmap()) && (null != capInsets)) {

      final int bitmapHeight = getBitmap().getHeight();
      final int bitmapWidth = getBitmap().getWidth();

      topLeftRect = new Rect(0, 0, capInsets.left, capInsets.top);
      topRightRect = new Rect(bitmapWidth - capInsets.right, 0, bitmapWidth, capInsets.top);
      bottomLeftRect = new Rect(0, bitmapHeight - capInsets.bottom, capInsets.left, bitmapHeight);
      bottomRightRect = new Rect(bitmapWidth - capInsets.right, bitmapHeight - capInsets.bottom, bitmapWidth, bitmapHeight);

      leftSideRect = new Rect(0, capInsets.top, capInsets.left, bitmapHeight - capInsets.bottom);
      rightSideRect = new Rect(bitmapWidth - capInsets.right, capInsets.top, bitmapWidth, bitmapHeight - capInsets.bottom);
      topSideRect = new Rect(capInsets.left, 0, bitmapWidth - capInsets.right, capInsets.top);
      bottomSideRect = new Rect(capInsets.left, bitmapHeight - capInsets.bottom, bitmapWidth - capInsets.right, bitmapHeight);

      centerRect = new Rect(capInsets.left, capInsets.top, bitmapWidth - capInsets.right, bitmapHeight - capInsets.bottom);
    }
  }

  /**
   * Null insets count as zero, which selects the plain draw path.
   */
  private boolean hasNonZeroInsets() {
    return (null != capInsets) && ((capInsets.left != 0) || (capInsets.top != 0) || (capInsets.right != 0) || (capInsets.bottom != 0));
  }

  /**
   * Only the destination insets depend on density; the source rects stay in bitmap pixels.
   */
  @Override
  public void setTargetDensity(int density) {
    super.setTargetDensity(density);
    this.density = density;

    updateTargetCapInsets();
  }

  private void updateTargetCapInsets() {

    // translate the nine patch insets to the current density
    float factor = (float) density / (float) getBitmap().getDensity();

    destCapInset.left = Math.round(capInsets.left * factor);
    destCapInset.right = Math.round(capInsets.right * factor);
    destCapInset.top = Math.round(capInsets.top * factor);
    destCapInset.bottom = Math.round(capInsets.bottom * factor);
  }

  @Override
  public void draw(Canvas canvas) {

    // Destination rects are placed from the canvas origin (0,0), not from getBounds().
    if (!hasNonZeroInsets()) {
      super.draw(canvas);
    } else {

      final Bitmap bitmap = getBitmap();

      int destinationWidth;
      int destinationHeight;

      // With a canvas 300 wide and destination insets of 30, the top side spans 30..270 and the
      // right corner spans 270..300.
      if (isStretch) {
        destinationWidth = canvas.getWidth();
        destinationHeight = canvas.getHeight();
      } else {
        // getScaledWidth converts the bitmap's width from its own density to the target density.
        destinationWidth = bitmap.getScaledWidth(density);
        destinationHeight = bitmap.getScaledHeight(density);
      }

      // This is the drawable's own paint, so alpha and color filters set on the drawable apply to
      // all nine parts.
      final Paint paint = getPaint();

      // top-left
      destRect.set(0, 0, destCapInset.left, destCapInset.top);
      // The source rects come from setCapInsets and onBoundsChange.
      canvas.drawBitmap(bitmap, topLeftRect, destRect, paint);

      // top-right
      destRect.set(destinationWidth - destCapInset.right, 0, destinationWidth, destCapInset.top);
      canvas.drawBitmap(bitmap, topRightRect, destRect, paint);

      // bottom-left
      destRect.set(0, destinationHeight - destCapInset.bottom, destCapInset.left, destinationHeight);
      canvas.drawBitmap(bitmap, bottomLeftRect, destRect, paint);

      // bottom-right
      destRect.set(destinationWidth - destCapInset.right, destinationHeight - destCapInset.bottom, destinationWidth, destinationHeight);
      canvas.drawBitmap(bitmap, bottomRightRect, destRect, paint);

      // left side
      destRect.set(0, destCapInset.top, destCapInset.left, destinationHeight - destCapInset.bottom);
      canvas.drawBitmap(bitmap, leftSideRect, destRect, paint);

      // right side
      destRect.set(destinationWidth - destCapInset.right, destCapInset.top, destinationWidth, destinationHeight - destCapInset.bottom);
      canvas.drawBitmap(bitmap, rightSideRect, destRect, paint);

      // top side
      destRect.set(destCapInset.left, 0, destinationWidth - destCapInset.right, destCapInset.top);
      canvas.drawBitmap(bitmap, topSideRect, destRect, paint);

      // bottom side
      destRect.set(destCapInset.left, destinationHeight - destCapInset.bottom, destinationWidth - destCapInset.right, destinationHeight);
      canvas.drawBitmap(bitmap, bottomSideRect, destRect, paint);

      // center
      destRect.set(destCapInset.left, destCapInset.top, destinationWidth - destCapInset.right, destinationHeight - destCapInset.bottom);
      canvas.drawBitmap(bitmap, centerRect, destRect, paint);
    }
  }
}

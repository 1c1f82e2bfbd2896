/*
 * Darkens the whole view except a centred window of 250 by 75 dp, which gets a white outline. The
 * window size in pixels is recomputed from the display density at construction and on each
 * measure, and the getters expose it.
 */
package com.vellenex.visonicalerts.enrollment_id_scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CrosshairView extends View {
  private int crosshairWidth;
  private int crosshairHeight;
  public CrosshairView(Context context) {
    super(context);
    updateCrosshairSize();
  }

  public CrosshairView(Context context, AttributeSet attrs) {
    super(context, attrs);
    updateCrosshairSize();
  }

  public CrosshairView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    updateCrosshairSize();
  }

  private void updateCrosshairSize() {
    // Converts dp to pixels: at density 3 this gives 750 by 225.
    crosshairWidth = (int) (250 * getResources().getDisplayMetrics().density);
    crosshairHeight = (int) (75 * getResources().getDisplayMetrics().density);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    updateCrosshairSize();
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    // For 1080 px width and 750 crosshair width, left is 165 and right is 915.
    int left = getWidth() / 2 - crosshairWidth / 2;
    int right = getWidth() / 2 + crosshairWidth / 2;
    int top = getHeight() / 2 - crosshairHeight / 2;
    int bottom = getHeight() / 2 + crosshairHeight / 2;
    Paint paint = new Paint();
    paint.setColor(Color.BLACK);
    paint.setAlpha(100);
    // The left and right strips span the full height, and the top and bottom strips fill only the
    // space between them, so no area is darkened twice. The alpha is 100 of 255.
    canvas.drawRect(0, 0, left, getHeight(), paint);
    canvas.drawRect(right, 0, getWidth(), getHeight(), paint);
    canvas.drawRect(left, 0, right, top, paint);
    canvas.drawRect(left, bottom, right, getHeight(), paint);
    paint = new Paint();
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(2f);
    canvas.drawRect(left, top, right, bottom, paint);
  }

  public int getCrosshairHeight() {
    return crosshairHeight;
  }

  public int getCrosshairWidth() {
    return crosshairWidth;
  }
}

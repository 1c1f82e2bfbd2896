/*
 * Lays its children out in a fixed three-column grid, in child order and row by row, with a gap of
 * one density unit in pixels between cells. When dividers are enabled, white lines are drawn in
 * those gaps. onMeasure picks the size and onLayout derives the same cell size again from the
 * measured size. The maximum height and the divider switch come from XML attributes.
 */
package com.vellenex.configurator.ui.keypad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.vellenex.configurator.alarm_in.R;

public class KeypadLayout extends ViewGroup {
    private final Paint paint = new Paint();
    private float density;
    private int maxHeight = -1;
    private boolean drawDividers = true;
    /**
     * The 2 in "2 * density" is the gap count for three columns (columns - 1). Changing this value
     * also needs those expressions and the 3 in onMeasure changed.
     */
    private final int columns = 3;

    public KeypadLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public KeypadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public KeypadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;

        paint.setColor(Color.WHITE);
        // A stroke of density pixels (1dp) matches the gap width used in onLayout.
        paint.setStrokeWidth(density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KeypadLayout, defStyle, 0);
            maxHeight = a.getDimensionPixelSize(R.styleable.KeypadLayout_keypadMaxHeight, -1);
            drawDividers = a.getBoolean(R.styleable.KeypadLayout_keypadDividers, true);
            a.recycle();
        }
        // With dividers off, onDraw is skipped entirely.
        setWillNotDraw(!drawDividers);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!drawDividers)
            return;

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int buttonCount = getChildCount();
        // getChildCount includes GONE children, so they still count toward rows. For example, 10
        // children give ceil(10/3f) = 4 rows.
        int rows = (int) Math.ceil(buttonCount / (float) columns);
        for (int i = 1; i < columns; i++) {
            // The integer multiply and divide run before the float conversion. For width 1000 this
            // gives lines at 333 and 666.
            float x = width * i / columns;
            canvas.drawLine(x, 0, x, height, paint);
        }
        for (int i = 1; i < rows; i++) {
            // height / rows is integer division. For height 800 and 4 rows this gives lines at
            // 200, 400 and 600.
            float y = height / rows * i;
            canvas.drawLine(0, y, width, y, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int buttonCount = getChildCount();
        // With width 1000 and density 2: floor((1000 - 4) / 3) = 332 pixels per cell.
        int buttonWidth = (int) Math.floor((width - 2 * density) / columns);
        int rows = (int) Math.ceil(buttonCount / (float) columns);
        // One density gap is reserved per row. With height 800, 4 rows and density 2: (800 - 8) /
        // 4 = 198.
        int buttonHeight = (int) (height - rows * density) / rows;
        for (int i = 0; i < buttonCount; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == GONE) {
                continue;
            }
            // Position comes from the child index, so a GONE child keeps its cell empty. For
            // example, i = 4 gives column 1 and row 1: ll = (332 + 2) * 1 = 334 and tt = (198 + 2)
            // * 1 = 200.
            int ll = (int) ((buttonWidth + density) * (i % columns));
            int tt = (int) ((buttonHeight + density) * (i / columns));

            v.layout(ll, tt, ll + buttonWidth, tt + buttonHeight);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        // This local shadows the field with the same display-metrics value.
        float density = getResources().getDisplayMetrics().density;
        int buttonCount = getChildCount();
        int rows = (int) Math.ceil(buttonCount / (float) columns);

        // -1 means no maximum was set.
        if (maxHeight != -1)
            height = Math.min(height, maxHeight);

        if (MeasureSpec.getMode(widthSpec) == MeasureSpec.AT_MOST) {
            // Caps the width so that each column is about 4/3 of the row height. For height 800
            // and 4 rows: 200 * 3 * 4 / 3 = 800.
            width = Math.min(width, height / rows * 3 * 4 / 3);
        }
        int buttonWidth = (int) Math.floor((width - 2 * density) / columns);
        int buttonHeight = (int) (height - rows * density) / rows;
        setMeasuredDimension(width, height);

        for (int i = 0; i < buttonCount; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == GONE) {
                continue;
            }
            // Children are measured to exactly the cell size that onLayout computes again from the
            // measured size.
            v.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY));
        }
    }
}

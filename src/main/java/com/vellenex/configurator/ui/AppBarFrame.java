package com.vellenex.configurator.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import b.g.i.J;
import b.g.i.z;

public class AppBarFrame extends FrameLayout {
    public AppBarFrame(Context context) {
        super(context);

        // The same callback is registered in every constructor, so the top padding follows the
        // insets however the view is created.
        z.a(this, (v, insets) -> applyWindowInsets(v, insets));
    }

    public AppBarFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        z.a(this, (v, insets) -> applyWindowInsets(v, insets));
    }

    public AppBarFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        z.a(this, (v, insets) -> applyWindowInsets(v, insets));
    }

    private J applyWindowInsets(View v, J insets) {
        // When z.j(this) is false the padding is left untouched and null is returned instead of
        // the insets.
        if (!z.j(this))
            return null;

        // Only the top padding changes, taken from insets.h(); left, right and bottom padding keep
        // their current values.
        setPadding(getPaddingLeft(), insets.h(), getPaddingRight(), getPaddingBottom());
        return insets;
    }
}

package com.vellenex.configurator.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class AppBarFrame extends FrameLayout {
    public AppBarFrame(Context context) {
        super(context);

        // The same callback is registered in every constructor, so the top padding follows the
        // insets however the view is created.
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> applyWindowInsets(v, insets));
    }

    public AppBarFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> applyWindowInsets(v, insets));
    }

    public AppBarFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> applyWindowInsets(v, insets));
    }

    private WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        // When getFitsSystemWindows(this) is false the padding is left untouched and null is returned instead of
        // the insets.
        if (!ViewCompat.getFitsSystemWindows(this))
            return null;

        // Only the top padding changes, taken from the system window inset; left, right and bottom padding keep
        // their current values.
        setPadding(getPaddingLeft(), insets.getSystemWindowInsetTop(), getPaddingRight(), getPaddingBottom());
        return insets;
    }
}

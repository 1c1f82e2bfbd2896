/*
 * Shows a bottom-sheet dialog that collects a numeric code of up to eight digits. Each digit
 * button appends to enteredCode and adds a bullet that grows in over 100 ms. Backspace shrinks and
 * removes the newest bullet that is not already leaving. The constructor inflates and binds the
 * layout and hooks the cancel and dismiss listeners. showForPanel then sets the title, shows the
 * dialog, sizes the sheet and registers this object for sheet state changes. Confirming dismisses
 * the dialog and hands the code to codeCallback. The three callbacks are read only when an event
 * fires, so the setters may be called at any time before that.
 */
package com.vellenex.configurator.ui.login.panel;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.vellenex.configurator.alarm_in.R;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Extends the bottom-sheet callback so that dragging the sheet to the hidden state can be treated
 * as a cancel.
 */
public class CodeBottomSheet extends BottomSheetBehavior.BottomSheetCallback {
    @BindView(R.id.bottom_sheet_code_panelname)
    TextView panelNameText;
    @BindView(R.id.bottom_sheet_bullet_container)
    LinearLayout bottomSheetBulletContainer;
    @BindString(R.string.connect_to_panel_format)
    String connectToPanel;
    @BindColor(R.color.colorPrimary)
    int activeColor;
    @BindColor(R.color.colorGray)
    int basicColor;
    /**
     * Optional listeners; a null one makes the matching event do nothing here.
     */
    private Action1<String> codeCallback;
    private Action0 dismissCallback;
    private Action0 cancelCallback;

    private final BottomSheetDialog dialog;
    private final View contentView;
    /**
     * Holds the typed digits as decimal characters, from zero to eight of them; it starts empty
     * and is never reset by this class, so reusing an instance keeps the old code.
     */
    private String enteredCode = "";

    public CodeBottomSheet(Context context) {
        dialog = new BottomSheetDialog(context);
        // The view is built before setContentView, because onCreateView also binds every annotated
        // field and click handler that the rest of the class relies on.
        contentView = onCreateView(LayoutInflater.from(context), null);
        dialog.setContentView(contentView);
        dialog.setOnCancelListener(di -> {
            if (cancelCallback != null) {
                cancelCallback.call();
            }
        });
        dialog.setOnDismissListener(di -> {
            if (dismissCallback != null) {
                dismissCallback.call();
            }
        });
    }

    /**
     * Sets the starting scale explicitly, 0 when adding and 1 when removing, so the bullet always
     * animates over the full range whatever its current scale is. The callback runs only if the
     * animation ends normally.
     */
    private void animateBullet(View v, boolean adding, Action0 callback) {
        v.setScaleX(adding ? 0f : 1f);
        v.setScaleY(adding ? 0f : 1f);

        ObjectAnimator animX =
                ObjectAnimator.ofPropertyValuesHolder(v,
                        // Animate the x-values
                        PropertyValuesHolder.ofFloat("scaleX", adding ? 1.0f : 0.0f),
                        // Animate the Y-values
                        PropertyValuesHolder.ofFloat("scaleY", adding ? 1.0f : 0.0f));

        animX.setDuration(100);
        // The listener detaches itself once the animation ends or is cancelled, so a view animated
        // again does not collect old listeners.
        animX.addListener(new AnimationEndListener(this, callback, animX));
        animX.start();
    }

    /**
     * New bullets go at the end of the container, so the last child is always the newest digit.
     */
    private void addBullet() {
        ImageView iv = createBulletView();
        bottomSheetBulletContainer.addView(iv);
        animateBullet(iv, true, null);
    }

    private ImageView createBulletView() {
        final Resources r = dialog.getContext().getResources();
        // Converts 8 dp to pixels for the current density, for example 16 px at density 2.0. That
        // one value is used for the width, the height and the left and right margins, so each
        // bullet takes about 24 dp of the row.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8,
                r.getDisplayMetrics()
        );

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px, px);

        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(px, 0, px, 0);

        final ImageView iv = new ImageView(dialog.getContext());
        iv.setLayoutParams(params);
        iv.setImageDrawable(dialog.getContext().getResources().getDrawable(R.drawable.circle));
        return iv;
    }

    /**
     * Scans back from the end past bullets tagged as shrinking. For example, with children A, B
     * and C where C is tagged, last goes from 2 to 1, so B is tagged and shrunk. Quick repeated
     * backspaces therefore remove different bullets rather than the same one twice.
     */
    private void removeLastBullet() {
        // Backspace with no bullets changes nothing here. Bullets already shrinking are tagged and
        // skipped.
        int last = bottomSheetBulletContainer.getChildCount() - 1;
        while (last >= 0 && bottomSheetBulletContainer.getChildAt(last).getTag() != null) last--;
        if (last >= 0) {
            View v = bottomSheetBulletContainer.getChildAt(last);
            // The tag marks this bullet as leaving while it stays in the container until its
            // animation ends.
            v.setTag(Boolean.TRUE);
            // Removal happens only in the end callback, after the shrink finishes.
            animateBullet(v, false, () -> bottomSheetBulletContainer.removeView(v));
        }
    }

    /**
     * Create view of initial 10-digit keypad.
     */
    public View onCreateView(LayoutInflater li, ViewGroup parent) {
        View view = li.inflate(R.layout.bottom_sheet_code, parent, false);

        // Binding fills the annotated views, colours and string and wires the fab and backspace
        // clicks; nothing in the class may use those fields before this line.
        ButterKnife.bind(this, view);

        int[] ids = {R.id.bottom_sheet_btn0, R.id.bottom_sheet_btn1, R.id.bottom_sheet_btn2,
                R.id.bottom_sheet_btn3, R.id.bottom_sheet_btn4, R.id.bottom_sheet_btn5,
                R.id.bottom_sheet_btn6, R.id.bottom_sheet_btn7, R.id.bottom_sheet_btn8,
                R.id.bottom_sheet_btn9};
        // i and digit advance together, so ids[i] always maps to digit i. finalDigit exists
        // because the lambda can only capture an effectively final value.
        for (int i = 0, digit = 0; i < ids.length; i++, digit++) {
            int finalDigit = digit;
            view.findViewById(ids[i]).setOnClickListener(v -> appendDigit(finalDigit));
        }

        return view;
    }

    public void close() {
        dialog.dismiss();
    }

    /**
     * Digit: 0-9.
     */
    public void appendDigit(int digit) {
        // Caps the code at eight digits; a ninth press is ignored and adds no bullet.
        if (enteredCode.length() >= 8) {
            return;
        }

        // String plus int appends the decimal character, so "12" followed by 3 becomes "123".
        enteredCode += digit;
        addBullet();
    }

    /**
     * Removes the last entered digit.
     */
    @OnClick(R.id.bottom_sheet_backspace)
    public void deleteLastDigit() {
        // Both steps do nothing when no digit is entered, so backspace on an empty code has no
        // effect.
        removeLastBullet();
        if (enteredCode.length() > 0) {
            enteredCode = enteredCode.substring(0, enteredCode.length() - 1);
        }
    }

    /**
     * Trigger the confirm callback, passing the entered code.
     */
    @OnClick(R.id.bottom_sheet_fab)
    public void confirmInput() {
        // The dialog closes before the code is delivered; codeCallback receives the current string
        // even if it is empty.
        dialog.dismiss();
        if (codeCallback != null) {
            codeCallback.call(enteredCode);
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // The hidden state can only be reached when the sheet is hideable, which showForPanel ties
        // to isCancelable.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            if (cancelCallback != null) {
                cancelCallback.call();
            }
            close();
        }
    }

    public void showForPanel(String panelName, boolean isCancelable) {
        // connectToPanel is a format string; panelName fills its placeholder.
        panelNameText.setText(String.format(connectToPanel, panelName));
        dialog.show();
        BottomSheetBehavior bsb = BottomSheetBehavior.from((View) contentView.getParent());
        // The raw width and height are passed as measure specs whose mode bits are zero, which
        // means UNSPECIFIED, so the content is measured at its natural size. That size becomes the
        // peek height, so the whole keypad is visible while collapsed.
        contentView.measure(contentView.getWidth(), contentView.getHeight());
        bsb.setPeekHeight(contentView.getMeasuredHeight());
        bsb.addBottomSheetCallback(this);
        // Only a cancelable sheet can be swiped away, which is what leads to onStateChanged
        // reporting a cancel.
        bsb.setHideable(isCancelable);
    }

    public void setCancelCallback(Action0 callback) {
        this.cancelCallback = callback;
    }

    public void setCodeCallback(Action1<String> callback) {
        codeCallback = callback;
    }

    public void setDismissCallback(Action0 callback) {
        dismissCallback = callback;
    }
}

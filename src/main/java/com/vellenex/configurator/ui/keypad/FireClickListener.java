/*
 * Short-tap handler for the fire key. Debounced taps go to keyNeedLongClick, not keyClick, and
 * FireLongClickListener on the same view receives the long press.
 */
package com.vellenex.configurator.ui.keypad;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FireClickListener extends DebouncingOnClickListener {
  final KeypadViewImpl_ViewBinding binding;

  final KeypadViewImpl keypadView;

  FireClickListener(KeypadViewImpl_ViewBinding binding,
      KeypadViewImpl keypadView) {
    this.binding = binding;
    this.keypadView = keypadView;
  }

  @Override
  public void doClick(View view) {
    keypadView.keyNeedLongClick(view);
  }
}

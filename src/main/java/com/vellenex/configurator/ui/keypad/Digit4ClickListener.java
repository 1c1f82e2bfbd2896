/*
 * Click handler for the four key. The debouncing base class filters repeats, then doClick forwards
 * the clicked view unchanged to keyClick on the keypad view.
 */
package com.vellenex.configurator.ui.keypad;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class Digit4ClickListener extends DebouncingOnClickListener {
  final KeypadViewImpl_ViewBinding binding;

  final KeypadViewImpl keypadView;

  Digit4ClickListener(KeypadViewImpl_ViewBinding binding,
      KeypadViewImpl keypadView) {
    this.binding = binding;
    this.keypadView = keypadView;
  }

  @Override
  public void doClick(View view) {
    keypadView.keyClick(view);
  }
}

/*
 * Holds the keypad it was built with and forwards each accepted click to keyClick; the only thing
 * that tells keyClick which key this was is the view passed along.
 */
package com.vellenex.configurator.ui.keypad;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife debouncing click handler. Accepted clicks go to keypad.keyClick with the clicked
 * view.
 */
class Digit9ClickListener extends DebouncingOnClickListener {
  final KeypadViewImpl_ViewBinding binding;
  final KeypadViewImpl keypad;

  Digit9ClickListener(KeypadViewImpl_ViewBinding binding, KeypadViewImpl keypad) {
    this.binding = binding;
    this.keypad = keypad;
  }

  @Override
  public void doClick(View p0) {
    keypad.keyClick(p0);
  }
}

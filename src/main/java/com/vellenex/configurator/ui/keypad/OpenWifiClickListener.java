/*
 * Click handler for the Wi-Fi button. Unlike the key listeners it ignores the clicked view and,
 * after debouncing, calls openWifi on the keypad view.
 */
package com.vellenex.configurator.ui.keypad;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OpenWifiClickListener extends DebouncingOnClickListener {
  final KeypadViewImpl_ViewBinding binding;

  final KeypadViewImpl keypadView;

  OpenWifiClickListener(KeypadViewImpl_ViewBinding binding,
      KeypadViewImpl keypadView) {
    this.binding = binding;
    this.keypadView = keypadView;
  }

  @Override
  public void doClick(View view) {
    keypadView.openWifi();
  }
}

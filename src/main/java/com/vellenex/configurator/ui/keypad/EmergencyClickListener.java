/*
 * Short-tap handler for the emergency key. After debouncing it calls keyNeedLongClick instead of
 * keyClick, while EmergencyLongClickListener on the same view handles the long press.
 */
package com.vellenex.configurator.ui.keypad;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EmergencyClickListener extends DebouncingOnClickListener {
  final KeypadViewImpl_ViewBinding binding;

  final KeypadViewImpl keypadView;

  EmergencyClickListener(KeypadViewImpl_ViewBinding binding,
      KeypadViewImpl keypadView) {
    this.binding = binding;
    this.keypadView = keypadView;
  }

  @Override
  public void doClick(View view) {
    keypadView.keyNeedLongClick(view);
  }
}

/*
 * Long-press handler for the emergency key. It returns keyLongClick's result, and a true result
 * consumes the press so Android does not also deliver the tap.
 */
package com.vellenex.configurator.ui.keypad;

import android.view.View;

class EmergencyLongClickListener implements View.OnLongClickListener {
  final KeypadViewImpl_ViewBinding binding;

  final KeypadViewImpl keypadView;

  EmergencyLongClickListener(KeypadViewImpl_ViewBinding binding,
      KeypadViewImpl keypadView) {
    this.binding = binding;
    this.keypadView = keypadView;
  }

  @Override
  public boolean onLongClick(View view) {
    return keypadView.keyLongClick(view);
  }
}

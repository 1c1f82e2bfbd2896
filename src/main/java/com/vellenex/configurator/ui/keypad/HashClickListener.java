/*
 * Click handler for the hash key. Debounced clicks reach keyClick together with the clicked view,
 * which is how keyClick can tell this key from the others.
 */
package com.vellenex.configurator.ui.keypad;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HashClickListener extends DebouncingOnClickListener {
  final KeypadViewImpl_ViewBinding binding;

  final KeypadViewImpl keypadView;

  HashClickListener(KeypadViewImpl_ViewBinding binding,
      KeypadViewImpl keypadView) {
    this.binding = binding;
    this.keypadView = keypadView;
  }

  @Override
  public void doClick(View view) {
    keypadView.keyClick(view);
  }
}

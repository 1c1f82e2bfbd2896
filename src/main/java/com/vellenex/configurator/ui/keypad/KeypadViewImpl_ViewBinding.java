/*
 * Binds KeypadViewImpl to its layout. The constructor looks up each required view in source,
 * writes eight display views straight into the view's fields, and attaches a dedicated listener to
 * each of 25 buttons. Those listeners forward clicks to keyClick, keyNeedLongClick, keyLongClick
 * or openWifi on the view. The button references live only in this object so unbind can later
 * detach every listener and null every reference. Construction must come before unbind, and unbind
 * may succeed only once; the keypadView field records which of the two states the binding is in.
 */
package com.vellenex.configurator.ui.keypad;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellenex.configurator.alarm_in.R;

public class KeypadViewImpl_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as already cleared and
   * rejects a second call.
   */
  private KeypadViewImpl keypadView;

  /**
   * Each button field below is set once in the constructor and read only by unbind, which needs it
   * to remove the listener attached to that view.
   */
  private View openWifiButton;

  private View hashButton;

  private View zeroButton;

  private View starButton;

  private View oneButton;

  private View twoButton;

  private View threeButton;

  private View fourButton;

  private View fiveButton;

  private View sixButton;

  private View sevenButton;

  private View eightButton;

  private View nineButton;

  private View offButton;

  private View upButton;

  private View escButton;

  private View leftButton;

  private View okButton;

  private View rightButton;

  private View disarmButton;

  private View armAwayButton;

  private View armHomeButton;

  private View emergencyButton;

  private View panicButton;

  private View fireButton;

  /**
   * Utils.findRequiredView throws if source has no view with the given id, putting the quoted
   * description into the message, so a layout missing any of these ids fails here rather than
   * later. findRequiredViewAsType additionally fails if the found view is not of the requested
   * class.
   */
  public KeypadViewImpl_ViewBinding(final KeypadViewImpl keypadView, View source) {
    this.keypadView = keypadView;

    // These eight lookups get no listeners; they are assigned straight into KeypadViewImpl's
    // fields for the view to use directly.
    keypadView.lcd = Utils.findRequiredViewAsType(source, R.id.fragment_keypad_lcd, "field 'lcd'", TextView.class);
    keypadView.keypadLayout = Utils.findRequiredView(source, R.id.fragmant_keypad_pad_layout, "field 'keypadLayout'");
    keypadView.lockLayout = Utils.findRequiredView(source, R.id.fragmant_keypad_lock_layout, "field 'lockLayout'");
    keypadView.lockText = Utils.findRequiredViewAsType(source, R.id.fragment_keypad_lock_text, "field 'lockText'", TextView.class);
    keypadView.connectingLayout = Utils.findRequiredView(source, R.id.fragment_keypad_connecting_layout, "field 'connectingLayout'");
    keypadView.lockProgressBar = Utils.findRequiredViewAsType(source, R.id.fragmant_keypad_lock_progress, "field 'lockProgressBar'", ProgressBar.class);
    keypadView.toolbarLogo = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarLogo'", TextView.class);
    keypadView.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One local is reused for every button: find it, keep it in its field for unbind, then attach
    // its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_keypad_open_wifi, "method 'openWifi'");
    openWifiButton = view;
    view.setOnClickListener(new OpenWifiClickListener(this, keypadView));
    // From here through arm-home, 21 keys each get their own listener class, yet all call keyClick
    // with the clicked view. The View passed in is therefore the only thing distinguishing one key
    // from another inside keyClick.
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_hash, "method 'keyClick'");
    hashButton = view;
    view.setOnClickListener(new HashClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_0, "method 'keyClick'");
    zeroButton = view;
    view.setOnClickListener(new Digit0ClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_star, "method 'keyClick'");
    starButton = view;
    view.setOnClickListener(new StarClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_1, "method 'keyClick'");
    oneButton = view;
    view.setOnClickListener(new Digit1ClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_2, "method 'keyClick'");
    twoButton = view;
    view.setOnClickListener(new Digit2ClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_3, "method 'keyClick'");
    threeButton = view;
    view.setOnClickListener(new Digit3ClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_4, "method 'keyClick'");
    fourButton = view;
    view.setOnClickListener(new Digit4ClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_5, "method 'keyClick'");
    fiveButton = view;
    view.setOnClickListener(new Digit5ClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_6, "method 'keyClick'");
    sixButton = view;
    view.setOnClickListener(new Digit6ClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_7, "method 'keyClick'");
    sevenButton = view;
    view.setOnClickListener(new Digit7ClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_8, "method 'keyClick'");
    eightButton = view;
    view.setOnClickListener(new Digit8ClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_9, "method 'keyClick'");
    nineButton = view;
    view.setOnClickListener(new Digit9ClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_off, "method 'keyClick'");
    offButton = view;
    view.setOnClickListener(new OffClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_up, "method 'keyClick'");
    upButton = view;
    view.setOnClickListener(new UpClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_esc, "method 'keyClick'");
    escButton = view;
    view.setOnClickListener(new EscClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_left, "method 'keyClick'");
    leftButton = view;
    view.setOnClickListener(new LeftClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_ok, "method 'keyClick'");
    okButton = view;
    view.setOnClickListener(new OkClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_right, "method 'keyClick'");
    rightButton = view;
    view.setOnClickListener(new RightKeyClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_disarm, "method 'keyClick'");
    disarmButton = view;
    view.setOnClickListener(new DisarmClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_arm_away, "method 'keyClick'");
    armAwayButton = view;
    view.setOnClickListener(new ArmAwayClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_arm_home, "method 'keyClick'");
    armHomeButton = view;
    view.setOnClickListener(new ArmHomeClickListener(this, keypadView));
    // Emergency, panic and fire each get two listeners: a tap goes to keyNeedLongClick and a long
    // press to keyLongClick. If keyLongClick returns true, Android does not also deliver the tap.
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_emergency, "method 'keyNeedLongClick' and method 'keyLongClick'");
    emergencyButton = view;
    view.setOnClickListener(new EmergencyClickListener(this, keypadView));
    view.setOnLongClickListener(new EmergencyLongClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_panic, "method 'keyNeedLongClick' and method 'keyLongClick'");
    panicButton = view;
    view.setOnClickListener(new PanicClickListener(this, keypadView));
    view.setOnLongClickListener(new PanicLongClickListener(this, keypadView));
    view = Utils.findRequiredView(source, R.id.fragmant_keypad_btn_fire, "method 'keyNeedLongClick' and method 'keyLongClick'");
    fireButton = view;
    view.setOnClickListener(new FireClickListener(this, keypadView));
    view.setOnLongClickListener(new FireLongClickListener(this, keypadView));
  }

  @Override
  public void unbind() {
    // The binding's keypadView is captured and nulled first, so a second unbind sees null and
    // throws IllegalStateException instead of failing on already-null button fields.
    KeypadViewImpl keypadView = this.keypadView;
    if (keypadView == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.keypadView = null;

    // Clears the eight view references written in the constructor, so KeypadViewImpl no longer
    // points at this layout's views.
    keypadView.lcd = null;
    keypadView.keypadLayout = null;
    keypadView.lockLayout = null;
    keypadView.lockText = null;
    keypadView.connectingLayout = null;
    keypadView.lockProgressBar = null;
    keypadView.toolbarLogo = null;
    keypadView.toolbar = null;

    // Each listener holds keypadView, so removing it from its button breaks the button-to-view
    // chain before the field is dropped. This relies on every button field being non-null, which a
    // completed constructor guarantees.
    openWifiButton.setOnClickListener(null);
    openWifiButton = null;
    hashButton.setOnClickListener(null);
    hashButton = null;
    zeroButton.setOnClickListener(null);
    zeroButton = null;
    starButton.setOnClickListener(null);
    starButton = null;
    oneButton.setOnClickListener(null);
    oneButton = null;
    twoButton.setOnClickListener(null);
    twoButton = null;
    threeButton.setOnClickListener(null);
    threeButton = null;
    fourButton.setOnClickListener(null);
    fourButton = null;
    fiveButton.setOnClickListener(null);
    fiveButton = null;
    sixButton.setOnClickListener(null);
    sixButton = null;
    sevenButton.setOnClickListener(null);
    sevenButton = null;
    eightButton.setOnClickListener(null);
    eightButton = null;
    nineButton.setOnClickListener(null);
    nineButton = null;
    offButton.setOnClickListener(null);
    offButton = null;
    upButton.setOnClickListener(null);
    upButton = null;
    escButton.setOnClickListener(null);
    escButton = null;
    leftButton.setOnClickListener(null);
    leftButton = null;
    okButton.setOnClickListener(null);
    okButton = null;
    rightButton.setOnClickListener(null);
    rightButton = null;
    disarmButton.setOnClickListener(null);
    disarmButton = null;
    armAwayButton.setOnClickListener(null);
    armAwayButton = null;
    armHomeButton.setOnClickListener(null);
    armHomeButton = null;
    // The three dual-action buttons also need their long-click listener removed, since that
    // listener holds keypadView as well.
    emergencyButton.setOnClickListener(null);
    emergencyButton.setOnLongClickListener(null);
    emergencyButton = null;
    panicButton.setOnClickListener(null);
    panicButton.setOnLongClickListener(null);
    panicButton = null;
    fireButton.setOnClickListener(null);
    fireButton.setOnLongClickListener(null);
    fireButton = null;
  }
}

/*
 * Defines keypad navigation: showing the keypad, back-stack depth, the current fragment, and back
 * handling.
 */
package com.vellenex.configurator.ui.navigation;

import com.vellenex.configurator.ui.PresenterFragment;

public interface KeypadNavigator {
    void showKeypad();

    int getBackStackCount();

    PresenterFragment getCurrentKeypadFragment();

    boolean handleBack();
}

/*
 * Declares the per-screen injector that fills a KeypadFragment with its dependencies.
 */
package com.vellenex.configurator.di;

import com.vellenex.configurator.ui.keypad.KeypadFragment;

public interface ScreenInjector {
    void inject(KeypadFragment fragment);
}

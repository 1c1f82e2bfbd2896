/*
 * Declares the activity-level injector, which fills a KeypadActivity and opens screen injectors
 * from a ViewModule.
 */
package com.vellenex.configurator.di;

import com.vellenex.configurator.KeypadActivity;

public interface KeypadComponent {
    KeypadActivity injectKeypad(KeypadActivity instance);

    ScreenInjector screenInjector(ViewModule module);

}

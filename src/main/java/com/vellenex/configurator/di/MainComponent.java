/*
 * Declares the app-wide injector, which fills MainActivity and opens a KeypadComponent for each
 * ActivityModule.
 */
package com.vellenex.configurator.di;

import com.vellenex.visonicalerts.MainActivity;

public interface MainComponent {
    MainActivity injectMain(MainActivity instance);

    KeypadComponent keypadComponent(ActivityModule module);

}

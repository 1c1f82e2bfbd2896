/*
 * Implemented by views and presenters alike; a presenter forwards each of these calls to its view.
 */
package com.vellenex.configurator.ui;

import android.os.Bundle;

/**
 * Logical analog for {@link androidx.fragment.app.Fragment} lifecycle
 */
public interface ViewLifecycle {

    public void restoreState(Bundle state);

    public void onResume();
    public void saveState(Bundle outState);

    public void onPause();

    public void destroy();
}

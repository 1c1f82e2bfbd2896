/*
 * Asks the given ActivityModule for a ConnectionState once per call and returns that exact object,
 * after Dagger's Preconditions check has turned a null answer into an exception.
 */
package com.vellenex.configurator.di;

import com.vellenex.configurator.state.ConnectionState;

import dagger.internal.Preconditions;

public final class ActivityModuleConnectionStateFactory {
    /**
     * Each call makes a new ConnectionState; a null result throws NullPointerException.
     */
    public static ConnectionState provideConnectionState(ActivityModule instance) {
        ConnectionState result = instance.provideConnectionState();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}

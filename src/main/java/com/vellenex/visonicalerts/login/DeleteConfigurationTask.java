/*
 * Kotlin Function1 callback that carries a panel serial and a persistent id until a Storage is
 * supplied. invoke casts its argument to Storage, removes that configuration and returns Unit, the
 * value Kotlin expects from a function without a result.
 */
package com.vellenex.visonicalerts.login;

import com.vellenex.configurator.storage.Storage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DeleteConfigurationTask extends Lambda implements Function1 {
    final String panelSerial;
    final String persistentId;

    DeleteConfigurationTask(String panelSerial, String persistentId) {
        super(1);
        this.panelSerial = panelSerial;
        this.persistentId = persistentId;
    }

    @Override
    public Object invoke(Object storageManager) {
        // A non-Storage argument throws ClassCastException before anything is removed.
        this.removeConfiguration((Storage) storageManager);
        return Unit.INSTANCE;
    }

    public final void removeConfiguration(Storage storageManager) {
        // This removes the panel's configuration with this persistent id; nothing is added, and no
        // reply is sent.
        storageManager.removeConfiguration(this.panelSerial, this.persistentId);
    }
}

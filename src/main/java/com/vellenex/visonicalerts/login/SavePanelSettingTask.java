package com.vellenex.visonicalerts.login;

import com.vellenex.configurator.storage.Storage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SavePanelSettingTask extends Lambda implements Function1 {
    final String key;
    final String value;

    SavePanelSettingTask(String key, String value) {
        super(1);
        this.key = key;
        this.value = value;
    }

    @Override
    public Object invoke(Object storageManager) {
        this.saveSetting((Storage) storageManager);
        return Unit.INSTANCE;
    }

    public final void saveSetting(Storage storageManager) {
        // This removes the configuration matching key and value; nothing is added, and no reply is
        // sent.
        storageManager.removeConfiguration(this.key, this.value);
    }
}

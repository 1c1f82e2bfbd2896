/*
 * Function1 callback that keeps a panel serial, configuration text, date and comment until a
 * Storage arrives, then passes them to addConfiguration in that order. The checked IOException
 * from saving escapes invoke unchanged by way of rethrow, and Unit is returned only after a save
 * that did not throw.
 */
package com.vellenex.visonicalerts.login;

import com.vellenex.configurator.storage.Storage;

import java.io.IOException;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Storage callback that stores one configuration of a panel, with its date and comment. No reply is
 * sent.
 */
final class StoreConfigurationTask extends Lambda implements Function1 {
    final String panelSerial;
    final String configuration;
    final Date date;
    final String comment;

    StoreConfigurationTask(String panelSerial, String configuration, Date date, String comment) {
        super(1);
        this.panelSerial = panelSerial;
        this.configuration = configuration;
        this.date = date;
        this.comment = comment;
    }

    @Override
    public Object invoke(Object storageManager) {
        try {
            // Only IOException goes through rethrow; a ClassCastException from the cast and other
            // runtime errors propagate by themselves.
            this.saveConfiguration((Storage) storageManager);
        } catch (IOException e) {
            // Function1.invoke cannot declare IOException, so it is rethrown unchecked rather than
            // wrapped, and callers see the original IOException.
            throw rethrow(e);
        }
        return Unit.INSTANCE;
    }

    public final void saveConfiguration(Storage storageManager) throws IOException {
        storageManager.addConfiguration(this.panelSerial, this.configuration, this.date, this.comment);
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is unchecked, so the original Throwable itself is thrown. The
        // RuntimeException return type only lets invoke write throw rethrow(e); no value is ever
        // returned.
        throw (T) throwable;
    }
}

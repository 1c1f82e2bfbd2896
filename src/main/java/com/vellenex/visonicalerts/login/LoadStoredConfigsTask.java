/*
 * Storage callback that turns each stored configuration of one panel into a JSON object and
 * appends it to a JSONArray supplied by the caller. invoke casts its argument to Storage, runs the
 * collection and returns Unit. Results come back through the shared output array, not the return
 * value, so the caller reads output only after the callback has run.
 */
package com.vellenex.visonicalerts.login;

import com.vellenex.configurator.storage.StoredConfiguration;
import com.vellenex.configurator.storage.Storage;

import java.util.Date;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LoadStoredConfigsTask extends Lambda implements Function1 {
    final String panelSerial;
    final JSONArray output;

    LoadStoredConfigsTask(String panelSerial, JSONArray output) {
        // Arity 1 for the Kotlin Lambda base, matching the single Storage argument.
        super(1);
        this.panelSerial = panelSerial;
        this.output = output;
    }

    @Override
    public Object invoke(Object storageManager) {
        try {
            this.collectStoredConfigs((Storage) storageManager);
        } catch (JSONException e) {
            // invoke overrides Function1 and cannot declare JSONException, so it is rethrown
            // unchecked.
            throw rethrow(e);
        }
        return Unit.INSTANCE;
    }

    public final void collectStoredConfigs(Storage storageManager) throws JSONException {
        Iterator<StoredConfiguration> iterator = storageManager.getConfigurations(this.panelSerial).iterator();

        while(iterator.hasNext()) {
            StoredConfiguration storedConfiguration = iterator.next();
            JSONObject entry = new JSONObject();
            Date date = storedConfiguration.getDate();
            // The date becomes milliseconds since the epoch; for example, one second after the
            // epoch gives 1000.
            entry.put("date", date.getTime());
            entry.put("comment", storedConfiguration.getComment());
            entry.put("persistent_id", storedConfiguration.getPersistentId());
            // Entries are appended in the storage's iteration order.
            this.output.put(entry);
        }

    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

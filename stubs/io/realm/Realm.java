// Stand-in for Realm (io.realm.Realm): Realm is served only as an Android library that needs its
// Android-only natives and a build plugin, so this keeps the records in memory for the process.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public final class Realm {
    private static final Realm DEFAULT = new Realm();
    private final List<RealmObject> records = new ArrayList<>();

    public static Realm getDefaultInstance() {
        return DEFAULT;
    }

    /** Stores a record (Realm.copyToRealm). */
    public synchronized <T extends RealmObject> T copyToRealm(T record) {
        // Returns the argument, needing no transaction; Realm requires a write transaction and
        // returns a managed copy.
        records.add(record);
        return record;
    }

    /** All stored records of one model class, in insertion order. */
    public synchronized <T extends RealmObject> List<T> findAll(Class<T> type) {
        final List<T> found = new ArrayList<>();
        for (RealmObject record : records) {
            if (type.isInstance(record)) {
                found.add(type.cast(record));
            }
        }
        return found;
    }
}

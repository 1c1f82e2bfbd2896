// Stand-in for Realm (io.realm.Realm, named j_2 by the code): Realm is not served (it needs
// Android-only natives and a build plugin), so this keeps the records in memory for the process.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public final class j_2 {
    private static final j_2 DEFAULT = new j_2();
    private final List<o> records = new ArrayList<>();

    /** Realm.getDefaultInstance(). */
    public static j_2 c() {
        return DEFAULT;
    }

    /** Stores a record (Realm.copyToRealm). */
    public synchronized <T extends o> T copyToRealm(T record) {
        records.add(record);
        return record;
    }

    /** All stored records of one model class, in insertion order. */
    public synchronized <T extends o> List<T> findAll(Class<T> type) {
        final List<T> found = new ArrayList<>();
        for (o record : records) {
            if (type.isInstance(record)) {
                found.add(type.cast(record));
            }
        }
        return found;
    }
}

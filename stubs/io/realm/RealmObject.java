// Stand-in for io.realm.RealmObject: Realm does not run here (see Realm), so the model base class
// is a plain object held by the in-memory Realm.
package io.realm;

public abstract class RealmObject {
}

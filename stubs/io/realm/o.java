// Stand-in for io.realm.RealmObject (named o by the code): Realm is not served, so the model base
// class is a plain object held by the in-memory j_2.
package io.realm;

public abstract class o {
}

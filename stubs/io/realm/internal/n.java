// Stand-in for io.realm.internal.RealmObjectProxy (named n by the code): Realm is not served, so
// no model object is ever a proxy and a() (realm$injectObjectContext) is never reached.
package io.realm.internal;

public interface n {
    void a();
}

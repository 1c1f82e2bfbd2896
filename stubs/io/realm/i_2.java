// Stand-in for the Realm proxy interface of RealmSoundRecord (named i_2 by the code): Realm is not
// served and its build plugin generates no proxies here, so this is an empty marker.
package io.realm;

public interface i_2 {
}

// Stand-in for the Realm proxy interface of RealmStoredSettingRecord (named h_2 by the code): Realm is not
// served and its build plugin generates no proxies here, so this is an empty marker.
package io.realm;

public interface h_2 {
}

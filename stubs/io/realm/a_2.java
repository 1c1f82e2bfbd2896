// Stand-in for the Realm proxy interface of RealmSettingRecord (named a_2 by the code): Realm is not
// served and its build plugin generates no proxies here, so this is an empty marker.
package io.realm;

public interface a_2 {
}

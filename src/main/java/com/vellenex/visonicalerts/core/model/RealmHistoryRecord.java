/*
 * A Realm model class with no fields or methods of its own.
 */
package com.vellenex.visonicalerts.core.model;

import io.realm.RealmObject;

public class RealmHistoryRecord extends RealmObject {
}

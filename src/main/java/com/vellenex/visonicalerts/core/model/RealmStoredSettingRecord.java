package com.vellenex.visonicalerts.core.model;

import io.realm.h_2;
import io.realm.internal.n;
import io.realm.o;

public class RealmStoredSettingRecord extends o implements h_2 {
    public RealmStoredSettingRecord() {
        // The cast and the call to a() run only when the instance also implements n.
        if (this instanceof n) {
            ((n) this).a();
        }
    }
}

package com.vellenex.visonicalerts.core.model;

import io.realm.a_2;
import io.realm.internal.n;
import io.realm.o;

public class RealmSettingRecord extends o implements a_2 {
    public RealmSettingRecord() {
        // The cast and the call to a() run only when the instance also implements n.
        if (this instanceof n) {
            ((n) this).a();
        }
    }
}

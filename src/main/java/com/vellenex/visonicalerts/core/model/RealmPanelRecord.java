package com.vellenex.visonicalerts.core.model;

import io.realm.c_2;
import io.realm.internal.n;
import io.realm.o;

public class RealmPanelRecord extends o implements c_2 {
    public RealmPanelRecord() {
        // The cast and the call to a() run only when the instance also implements n.
        if (this instanceof n) {
            ((n) this).a();
        }
    }
}

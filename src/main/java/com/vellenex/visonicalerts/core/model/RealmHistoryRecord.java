package com.vellenex.visonicalerts.core.model;

import io.realm.g_2;
import io.realm.internal.n;
import io.realm.o;

public class RealmHistoryRecord extends o implements g_2 {
    public RealmHistoryRecord() {
        // The cast and the call to a() run only when the instance also implements n.
        if (this instanceof n) {
            ((n) this).a();
        }
    }
}

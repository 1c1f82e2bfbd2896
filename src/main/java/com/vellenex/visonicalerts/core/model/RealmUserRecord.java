package com.vellenex.visonicalerts.core.model;

import io.realm.internal.n;
import io.realm.o;
import io.realm.r;

public class RealmUserRecord extends o implements r {
    public RealmUserRecord() {
        // The cast and the call to a() run only when the instance also implements n.
        if (this instanceof n) {
            ((n) this).a();
        }
    }
}

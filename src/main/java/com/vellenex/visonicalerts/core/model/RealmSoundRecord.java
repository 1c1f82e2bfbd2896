package com.vellenex.visonicalerts.core.model;

import io.realm.i_2;
import io.realm.internal.n;
import io.realm.o;

public class RealmSoundRecord extends o implements i_2 {
    public RealmSoundRecord() {
        // The cast and the call to a() run only when the instance also implements n.
        if (this instanceof n) {
            ((n) this).a();
        }
    }
}

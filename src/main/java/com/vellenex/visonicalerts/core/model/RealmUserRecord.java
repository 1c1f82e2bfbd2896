package com.vellenex.visonicalerts.core.model;

import io.realm.internal.n;
import io.realm.o;
import io.realm.r;

public class RealmUserRecord extends o implements r {
    private String panelId;
    private int userId;
    private String name;

    public RealmUserRecord() {
        // The cast and the call to a() run only when the instance also implements n.
        if (this instanceof n) {
            ((n) this).a();
        }
    }

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * A Realm model row that ties a user number and a display name to one panel id, with a plain
 * getter and setter for each of its three fields.
 */
package com.vellenex.visonicalerts.core.model;

import io.realm.RealmObject;

public class RealmUserRecord extends RealmObject {
    private String panelId;
    private int userId;
    private String name;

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

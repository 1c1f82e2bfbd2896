/*
 * Implements UserRepository over the default Realm. A lookup loads every RealmUserRecord and
 * filters them by panel id in memory, and a rename reuses that lookup.
 */
package com.vellenex.visonicalerts.core.repository;

import com.vellenex.visonicalerts.core.model.RealmUserRecord;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Users of each panel, read from and renamed in the default Realm.
 */
public class RealmUserRepository implements UserRepository {

    @Override
    public List<RealmUserRecord> findUsersByPanel(String panelId) {
        final List<RealmUserRecord> users = new ArrayList<>();
        for (RealmUserRecord user : Realm.getDefaultInstance().findAll(RealmUserRecord.class)) {
            // panelId must be non-null here; a record whose panel id is null never matches.
            if (panelId.equals(user.getPanelId())) {
                users.add(user);
            }
        }
        return users;
    }

    @Override
    public void updateUserName(String panelId, int userId, String newName) {
        for (RealmUserRecord user : findUsersByPanel(panelId)) {
            if (user.getUserId() == userId) {
                // Every matching record is renamed, not just the first; no match changes nothing.
                user.setName(newName);
            }
        }
    }
}

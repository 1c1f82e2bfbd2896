package com.vellenex.visonicalerts.core.repository;

import com.vellenex.visonicalerts.core.model.RealmUserRecord;

import io.realm.j_2;

import java.util.List;

/**
 * Neither method returns normally, so every caller gets an exception instead of a user list or a
 * completed update.
 */
public class RealmUserRepository implements UserRepository {

    @Override
    public List<RealmUserRecord> findUsersByPanel(String panelId) {
        j_2.c();
        // Always fails here with a NullPointerException.
        throw null;
    }

    @Override
    public void updateUserName(String panelId, int userId, String newName) {
        j_2.c();
        // Always fails here with a NullPointerException.
        throw null;
    }
}

/*
 * Lookup and rename operations for panel users, keyed by panel id and user number.
 */
package com.vellenex.visonicalerts.core.repository;

import com.vellenex.visonicalerts.core.model.RealmUserRecord;

import java.util.List;

public interface UserRepository {
    List<RealmUserRecord> findUsersByPanel(String panelId);
    void updateUserName(String panelId, int userId, String newName);
}

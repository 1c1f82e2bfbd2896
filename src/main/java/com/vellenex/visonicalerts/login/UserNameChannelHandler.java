/*
 * Handles two Flutter method calls about user names. setUserName validates its arguments and
 * renames matching users through a RealmUserRepository created with the handler. getUsersForPanel
 * returns each user of a panel as a map with userId and name keys. A null or unknown method name
 * gets notImplemented.
 */
package com.vellenex.visonicalerts.login;

import com.vellenex.visonicalerts.core.model.RealmUserRecord;
import com.vellenex.visonicalerts.core.repository.RealmUserRepository;
import com.vellenex.visonicalerts.core.repository.UserRepository;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes user-name calls from Flutter to the repository.
 */
public final class UserNameChannelHandler implements MethodChannel.MethodCallHandler {
    private final UserRepository userRepository = new RealmUserRepository();

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        if (method != null) {
            switch (method) {
                case "setUserName":
                    setUserName(call.argument("userId"), call.argument("name"), call.argument("panelId"), result);
                    return;
                case "getUsersForPanel":
                    listUsersForPanel(call.argument("panelId"), result);
                    return;
            }
        }
        result.notImplemented();
    }

    private void setUserName(Integer userId, String name, String panelId, MethodChannel.Result result) {
        String invalidArgument = null;
        // The checks are nested, so only the first missing argument is reported, in the order
        // panelId, userId, name. An empty name passes.
        if (panelId == null || panelId.length() == 0) {
            invalidArgument = "panelId parameter can't be null";
        } else {
            if (userId == null) {
                invalidArgument = "userId parameter can't be null";
            } else {
                if (name == null) {
                    invalidArgument = "name parameter can't be null";
                }
            }
        }
        if(invalidArgument != null) {
            result.error("WRONG_ARGUMENT", invalidArgument, null);
        } else {
            // A user id that is absent from the panel changes nothing, and the call still replies
            // success.
            userRepository.updateUserName(panelId, userId, name);
            result.success(null);
        }

    }

    private void listUsersForPanel(String panelId, MethodChannel.Result result) {
        if (panelId == null || panelId.length() == 0) {
            result.error("WRONG_ARGUMENT", "panelId parameter can't be null", null);
        } else {
            // Records are copied into plain maps that the channel can encode; for example, user 3
            // named Hall becomes {userId: 3, name: Hall}.
            List<Map<String, Object>> users = new ArrayList<>();
            for (RealmUserRecord user : userRepository.findUsersByPanel(panelId)) {
                Map<String, Object> entry = new HashMap<>();
                entry.put("userId", user.getUserId());
                entry.put("name", user.getName());
                users.add(entry);
            }
            // A panel with no users yields an empty list, not an error.
            result.success(users);
        }
    }
}

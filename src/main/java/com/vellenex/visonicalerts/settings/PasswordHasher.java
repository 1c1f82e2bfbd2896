/*
 * Static jBCrypt wrappers: a salt from generateSalt is meant as hash's second argument, and
 * checkPassword needs only the stored hash because a bcrypt hash carries its own salt.
 */
package com.vellenex.visonicalerts.settings;

import org.mindrot.jbcrypt.BCrypt;

/**
 * bcrypt password hashing for the crypt channel, handed on to jBCrypt.
 */
public final class PasswordHasher {
    public static String generateSalt() {
        return BCrypt.gensalt();
    }

    public static String hash(String password, String salt) {
        return BCrypt.hashpw(password, salt);
    }

    public static boolean checkPassword(String password, String hash) {
        return BCrypt.checkpw(password, hash);
    }
}

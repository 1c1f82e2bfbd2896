/*
 * Null-tolerant equality: the same reference (both null included), or object1.equals(object2).
 */
package com.vellenex.visonicalerts.util;

public final class Equality {

    public static boolean areEqual(Object object1, Object object2) {
        return object1 == object2 ||
                object1 != null && object1.equals(object2);
    }
}

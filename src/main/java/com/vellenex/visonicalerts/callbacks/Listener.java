/*
 * Declares an empty interface; it adds no methods or constants.
 */
package com.vellenex.visonicalerts.callbacks;

public interface Listener {
}

/*
 * Declares an empty interface with no methods, constants or supertypes.
 */
package com.vellenex.visonicalerts.callbacks;

public interface Callback {

}

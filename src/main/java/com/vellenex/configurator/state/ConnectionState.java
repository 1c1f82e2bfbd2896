/*
 * Reports whether a connection is up and whether sending is allowed.
 */
package com.vellenex.configurator.state;

public interface ConnectionState {
	boolean isConnected();

	boolean canSend();
}

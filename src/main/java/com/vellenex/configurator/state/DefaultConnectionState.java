/*
 * Reports connected and able to send without condition; both queries return true.
 */
package com.vellenex.configurator.state;

public class DefaultConnectionState implements ConnectionState {

	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public boolean canSend() {
		return true;
	}
}

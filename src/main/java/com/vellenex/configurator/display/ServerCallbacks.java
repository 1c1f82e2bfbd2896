package com.vellenex.configurator.display;

import android.content.Context;
import android.text.Spanned;

import com.vellenex.configurator.protocol.BeepMessage;
import com.vellenex.configurator.protocol.LedMessage;
import com.vellenex.configurator.protocol.LineMessage;
import com.vellenex.configurator.protocol.RegisterMessage;
import com.vellenex.configurator.protocol.VoiceObject;

/**
 * The show overload is picked by the argument's static type at compile time. The no-argument show
 * and hide are separate from setVisible.
 */
public interface ServerCallbacks {

	void setProgress(int value);

	void setRange(int min, int max);

	void show(Spanned content);

	void show(BeepMessage beep);

	void show(LineMessage message);

	void show(LedMessage message);

	void show(RegisterMessage messageRegister);

	void show(VoiceObject voice);

	void setFlags(boolean bypass, boolean ok);

	/**
	 * Receives raw bytes rather than a parsed message.
	 */
	void reportHex(byte[] data);

	void setCount(int count);

	void setVisible(boolean visible);

	Context getContext();

	void hide();

	void show();

	String getLabel();
}

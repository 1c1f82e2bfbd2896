package com.vellenex.configurator.display;

import android.content.Context;
import android.text.Spanned;

import com.vellenex.configurator.protocol.BeepMessage;
import com.vellenex.configurator.protocol.LedMessage;
import com.vellenex.configurator.protocol.LineMessage;
import com.vellenex.configurator.protocol.RegisterMessage;
import com.vellenex.configurator.protocol.VoiceObject;

/**
 * Display calls for the panel's messages. acknowledge and hide are separate from setVisible.
 */
public interface ServerCallbacks {

	void setProgress(int value);

	void setRange(int min, int max);

	void showMessage(Spanned content);

	void showDialog(BeepMessage beep);

	void showAlert(LineMessage message);

	void showNotice(LedMessage message);

	void showPrompt(RegisterMessage messageRegister);

	void showPanel(VoiceObject voice);

	void setFlags(boolean bypass, boolean ok);

	/**
	 * Receives raw bytes rather than a parsed message.
	 */
	void showBytes(byte[] data);

	void setCount(int count);

	void setVisible(boolean visible);

	Context getContext();

	void hide();

	void acknowledge();

	String getLabel();
}

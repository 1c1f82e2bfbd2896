/*
 * Declares what a receiver of the panel's output must do: show styled text, lines and LEDs, move
 * the cursor, play beeps and voice, handle registration, and take flags, a user code and a delay
 * value. It also covers closing the connection with a state code, and exposing an Android Context
 * and a label.
 */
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

	void sendDelay(int value);

	void setCursor(int position, int cursorCommand);

	void showMessage(Spanned content);

	void playBeep(BeepMessage beep);

	void showLine(LineMessage message);

	void showLeds(LedMessage message);

	void handleRegistration(RegisterMessage messageRegister);

	void playVoice(VoiceObject voice);

	void setFlags(boolean bypass, boolean ok);

	void setUserCode(byte[] data);

	void closeConnection(int state);

	void setVisible(boolean visible);

	Context getContext();

	void hide();

	void acknowledge();

	String getLabel();
}

/*
 * Builds the byte frames sent to the panel and hands them to the TcpServer singleton for writing.
 * The key, password, delay, session and stop builders each place a checksum from
 * HexUtils.computeChecksum in the second-to-last byte. Session and stop frames copy the first two
 * bytes of the stored user code into indexes 5 and 6. When the code is null or shorter than two
 * bytes, they use the first two bytes of Commands.HEADER instead. Key presses arrive as view ids
 * and are mapped to a panel key number first; unmapped ids send nothing.
 */
package com.vellenex.configurator.callback;

import com.vellenex.configurator.alarm_in.R;
import com.vellenex.configurator.comm.Commands;
import com.vellenex.configurator.util.FileLogger;
import com.vellenex.configurator.util.HexUtils;

import java.util.ArrayList;

public class ServerApi {
	/**
	 * Shared by every call; setUserCode replaces it and TcpServer.close sets it to null, after
	 * which session and stop frames use the header bytes.
	 */
	private static byte[] userCode;
	private static String TAG = "ServerAPI";

	public static void setUserCode(byte[] userCode) {
		ServerApi.userCode = userCode;
	}

	/**
	 * Fills the array Commands.DISARM_MSG refers to in place and returns that same array, so each
	 * call overwrites the last result. Example: a user code of {0x12, 0x34} puts 0x12 at index 5
	 * and 0x34 at index 6 before the checksum is taken.
	 */
	public static byte[] buildSession() {
		byte[] sessionBytes = Commands.DISARM_MSG;
		if (userCode != null && userCode.length >= 2) {
			sessionBytes[5] = userCode[0];
			sessionBytes[6] = userCode[1];
		} else {
			sessionBytes[5] = Commands.HEADER[0];
			sessionBytes[6] = Commands.HEADER[1];
		}
		final byte checksum = HexUtils.computeChecksum(sessionBytes);
		sessionBytes[sessionBytes.length - 2] = checksum;
		return sessionBytes;
	}

	public static byte[] buildKeyFrame(byte key) {

		// Fifteen bytes: a ten-byte fixed prefix, the key, two fixed bytes, the checksum at index
		// 13 and a closing 0x0A. The checksum is computed while its slot and the last slot are
		// still zero, since a new array starts zeroed.
		byte[] arr = new byte[15];

		int index = 0;

		// prefix
		arr[index++] = (byte) 0x0D;

		arr[index++] = (byte) 0xB0;
		arr[index++] = (byte) 0x01;
		arr[index++] = (byte) 0x4C;
		arr[index++] = (byte) 0x07;
		arr[index++] = (byte) 0x01;
		arr[index++] = (byte) 0xff;
		arr[index++] = (byte) 0x08;
		arr[index++] = (byte) 0x00;
		arr[index++] = (byte) 0x01;

		// key
		arr[index++] = key;

		arr[index++] = (byte) 0x00;
		arr[index++] = (byte) 0x43;

		final byte checksum = HexUtils.computeChecksum(arr);
		arr[index++] = checksum;
		arr[index++] = (byte) 0x0A;

		return arr;

	}

	/**
	 * Writes the delay as two bytes into the Commands.ARM_MSG array itself, low byte at index 10
	 * and high byte at index 11. Only the low 16 bits of delay reach the frame. Example: 300 is
	 * 0x012C, giving 0x2C at index 10 and 0x01 at index 11.
	 */
	public static byte[] buildDelayFrame(int delay) {
		byte[] armBytes = Commands.ARM_MSG;
		armBytes[11] = (byte) (((delay >> 8) % 256) & 0x00FF);
		armBytes[10] = (byte) ((delay % 256) & 0x00FF);

		final byte checksum = HexUtils.computeChecksum(armBytes);
		armBytes[armBytes.length - 2] = checksum;
		return armBytes;
	}

	public static byte[] buildPasswordFrame(String password) {
		byte[] pwdBytes = HexUtils.fromHexString(password);
		ArrayList<Byte> keys = buildPasswordKeys();
		// the frame length is computed in byte arithmetic
		byte[] result = new byte[(byte) (pwdBytes.length + 5 + 5 + (byte) (keys.size() + 1) + 3)];

		// With the 16 fixed keys the size is the password length plus 30. This matches the bytes
		// written: 5 header bytes, the password, 5 more, 16 keys and 4 closing bytes. A two-byte
		// password gives 32 bytes, and the checksum is taken while the last two slots are still
		// zero.
		int final_position = 0;
		result[final_position++] = (byte) 0x0D;
		result[final_position++] = (byte) 0xB0;
		result[final_position++] = (byte) Commands.COUNT_ZERO;
		result[final_position++] = (byte) Commands.ID_BYTE;
		// With 16 keys this is the password length plus 22, so 24 for a two-byte password.
		result[final_position++] = (byte) (5 + pwdBytes.length + (byte) (keys.size() + 1));
		for (int i = 0; i < pwdBytes.length; i++) {
			result[final_position++] = pwdBytes[i];
		}
		FileLogger.debug(TAG, "Password length: " + pwdBytes.length);
		result[final_position++] = (byte) Commands.MODE_NONE;
		result[final_position++] = (byte) 0xFF;
		result[final_position++] = (byte) 0x08;
		result[final_position++] = (byte) 0x0C;
		result[final_position++] = (byte) keys.size();
		for (int i = 0; i < keys.size(); i++) {
			result[final_position++] = keys.get(i);
		}
		result[final_position++] = (byte) 0x00;
		result[final_position++] = (byte) 0x43;
		final byte checksum = HexUtils.computeChecksum(result);
		result[final_position++] = checksum;
		result[final_position++] = (byte) 0x0A;
		return result;
	}

	/**
	 * Maps a keypad button's view id to a panel key number; any other id leaves -1, which sendKey
	 * treats as no key. Example: the ok button gives 16 and the star button gives 13.
	 */
	public static byte keyCodeToByte(int keyCode) {
		byte key = -1;
		switch (keyCode) {

			case R.id.fragmant_keypad_btn_0: {
				key = 0;
				break;
			}

			case R.id.fragmant_keypad_btn_1: {
				key = 1;
				break;
			}

			case R.id.fragmant_keypad_btn_2: {
				key = 2;
				break;
			}

			case R.id.fragmant_keypad_btn_3: {
				key = 3;
				break;
			}

			case R.id.fragmant_keypad_btn_4: {
				key = 4;
				break;
			}

			case R.id.fragmant_keypad_btn_5: {
				key = 5;
				break;
			}

			case R.id.fragmant_keypad_btn_6: {
				key = 6;
				break;
			}

			case R.id.fragmant_keypad_btn_7: {
				key = 7;
				break;
			}

			case R.id.fragmant_keypad_btn_8: {
				key = 8;
				break;
			}

			case R.id.fragmant_keypad_btn_9: {
				key = 9;
				break;
			}

			case R.id.fragmant_keypad_btn_emergency: {
				key = 21;
				break;
			}

			case R.id.fragmant_keypad_btn_disarm: {
				key = 12;
				break;
			}

			case R.id.fragmant_keypad_btn_arm_home: {
				key = 11;
				break;
			}

			case R.id.fragmant_keypad_btn_arm_away: {
				key = 10;
				break;
			}

			case R.id.fragmant_keypad_btn_ok: {
				key = 16;
				break;
			}

			case R.id.fragmant_keypad_btn_esc: {
				key = 33;
				break;
			}

			case R.id.fragmant_keypad_btn_star: {
				key = 13;
				break;
			}

			case R.id.fragmant_keypad_btn_hash: {
				key = 14;
				break;
			}

			case R.id.fragmant_keypad_btn_left: {
				key = 15;
				break;
			}

			case R.id.fragmant_keypad_btn_right: {
				key = 18;
				break;
			}

			case R.id.fragmant_keypad_btn_fire: {
				key = 20;
				break;
			}

			case R.id.fragmant_keypad_btn_panic: {
				key = 17;
				break;
			}

			case R.id.fragmant_keypad_btn_up: {
				key = 32;
				break;
			}

			case R.id.fragmant_keypad_btn_off: {
				key = 34;
				break;
			}

		}
		return key;
	}

	/**
	 * Each send method goes through TcpServer.send, which logs and drops the frame when no
	 * connection is open.
	 */
	public static void sendStatusRequest() {
		TcpServer.getInstance().send(Commands.ACK_MSG);
	}

	public static void sendPassword(String password) {
		TcpServer.getInstance().send(buildPasswordFrame(password));
	}

	public static void sendHello() {
		TcpServer.getInstance().send(Commands.SETUP_MSG);
	}

	public static void sendDelay(int delay) {
		TcpServer.getInstance().send(buildDelayFrame(delay));
	}

	public static void sendSession() {
		TcpServer.getInstance().send(buildSession());
	}

	public static void sendKey(int keyCode) {
		byte key = keyCodeToByte(keyCode);

		if (key != -1) {
			TcpServer.getInstance().send(buildKeyFrame(key));
		}
	}

	public static void sendStop() {
		TcpServer.getInstance().send(buildStopFrame());
	}

	/**
	 * Always the same 16 bytes in the same order; the password frame relies on that count for its
	 * size and its length byte.
	 */
	private static ArrayList<Byte> buildPasswordKeys() {
		ArrayList<Byte> keys = new ArrayList<>();
		byte b = 0x28;
		keys.add(b);
		keys.add(b);
		keys.add((byte) 0x09);
		keys.add((byte) 0x08);
		keys.add((byte) 0x3C);
		keys.add((byte) 0x14);
		keys.add((byte) 0x00);
		keys.add((byte) 0x08);
		keys.add((byte) 0x31);
		keys.add((byte) 0x2E);
		keys.add((byte) 0x30);
		keys.add((byte) 0x2E);
		keys.add((byte) 0x32);
		keys.add((byte) 0x2E);
		keys.add((byte) 0x30);
		keys.add((byte) 0x37);
		return keys;
	}

	/**
	 * Follows the same user-code rule as buildSession, editing the array Commands.RESET_MSG refers
	 * to in place. TcpServer.stop sends this frame first when shutting down.
	 */
	private static byte[] buildStopFrame() {
		byte[] resetArr = Commands.RESET_MSG;
		if (userCode != null && userCode.length >= 2) {
			resetArr[5] = userCode[0];
			resetArr[6] = userCode[1];
		} else {
			resetArr[5] = Commands.HEADER[0];
			resetArr[6] = Commands.HEADER[1];
		}
		final byte checksum = HexUtils.computeChecksum(resetArr);
		resetArr[resetArr.length - 2] = checksum;
		return resetArr;
	}
}

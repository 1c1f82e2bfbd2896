/*
 * Keeps one TCP connection to the panel and turns the bytes it receives into protocol elements for
 * a ProtocolCallback. connect starts a thread running connectLoop, which opens the socket, reports
 * onConnected and reads until running is cleared or the connection fails. Errors go to
 * handleError, and failed connects are retried up to the given count. Received bytes build up in a
 * Frame until MessageParser can split it. send writes from short-lived threads, and stop sends the
 * stop and session frames before close tears the connection down.
 */
package com.vellenex.configurator.callback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vellenex.configurator.protocol.Frame;
import com.vellenex.configurator.protocol.MessageParser;
import com.vellenex.configurator.protocol.ProtocolElement;
import com.vellenex.configurator.util.HexUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;

public class TcpServer {
	private static String TAG = "Server";
	private static TcpServer instance;
	/**
	 * Receives connection events, errors and parsed elements; while it is null, received bytes are
	 * dropped rather than buffered.
	 */
	public ProtocolCallback listener = null;
	private Socket socket;
	private MessageParser parser = new MessageParser();
	private OutputStream output;
	private InputStream input;
	private Frame buffer = new Frame();
	private volatile boolean running = false;

	private TcpServer() {
	}

	public static TcpServer getInstance() {
		if (instance == null) {
			instance = new TcpServer();
		}
		return instance;
	}

	/**
	 * Clears running and drops any partly collected frame before closing. A failed shutdown still
	 * closes the socket; any other exception part way through is only printed.
	 */
	private void closeSocket() {
		try {
			running = false;
			buffer = new Frame();
			if (socket != null) {
				if (socket.isConnected()) {
					try {
						socket.shutdownInput();
						socket.shutdownOutput();
					} catch (SocketException e) {
						// a reset connection can't be shut down, but it is still closed below
						e.printStackTrace();
					}
				}
				socket.close();
			}
			if (input != null) {
				input.close();
			}
			if (output != null) {
				output.close();
			}
			socket = null;
			output = null;
			input = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds this object's monitor for the whole attempt, releasing it only inside wait; a call
	 * that finds running already set returns at once. Example: retries 3 with an unreachable panel
	 * gives four attempts, logged as 2, 1 and 0, each after a 700 ms wait.
	 */
	private void connectLoop(String ip, int port, int retries) {
		synchronized (this) {
			if (running) {
				return;
			}
			try {
				// closeSocket clears running, so it must run before running is set.
				closeSocket();
				running = true;
				InetAddress host = InetAddress.getByName(ip);
				SocketAddress sockaddr = new InetSocketAddress(host, port);
				socket = new Socket();
				int timeoutInMs = 1000;
				socket.connect(sockaddr, timeoutInMs);
				input = socket.getInputStream();
				output = socket.getOutputStream();
				if (!isConnected()) {
					Log.e("!@#", "Not connected!");
					throw new Exception();
				}
				if (listener != null) {
					listener.onConnected();
				} else {
					Log.e(TAG, "Connection created without delegate");
				}
				// once connected, a lost connection is not retried
				retries = 0;
				while (running) {
					byte[] buf = new byte[1024];
					// Blocks until data arrives, so clearing running ends the loop only after this
					// call returns. Closing the socket from another thread makes the read throw
					// SocketException instead.
					int n = input.read(buf);
					// n is -1 at end of stream: the panel has closed the connection, which is then
					// handled as a lost connection.
					if (n < 0) {
						throw new SocketException("Connection closed by the panel");
					}
					if (n <= 0) {
						synchronized (this) {
							wait(50);
						}
					} else {
						byte[] data = HexUtils.copyPrefix(buf, n);
						Log.v(TAG, "Received: " + HexUtils.toHexString(data));
						handleBytes(data);
					}
				}
			} catch (SocketTimeoutException e) {
				if (this.listener != null) {
					this.listener.handleError(e.getLocalizedMessage());
				}
			} catch (SocketException e) {
				closeSocket();
				if (this.listener != null) {
					this.listener.handleError(e.getLocalizedMessage());
				}
			} catch (Exception e) {
				Log.e(TAG, Log.getStackTraceString(e));
				if (this.listener != null) {
					this.listener.handleError(e.getLocalizedMessage());
				}
			} finally {
				// Cleared before any retry so the recursive call passes the running check; the
				// monitor is reentrant, so the call can enter it again.
				running = false;
				if (retries > 0) {
					synchronized (this) {
						try {
							wait(700);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					Log.i(TAG, "Reconnecting..." + --retries);
					connectLoop(ip, port, retries);
				}
			}
		}
	}

	/**
	 * Feeds bytes one at a time into the current Frame. An addByte result of -1 or 0 moves on to
	 * the next byte, and any other result triggers a parse. A null parse result discards the
	 * frame; otherwise each element goes to the listener. A fresh Frame starts either way.
	 */
	private void handleBytes(byte[] data) {
		if (listener == null) {
			return;
		}
		for (byte b : data) {
			int rc = buffer.addByte(b);
			if (rc == -1 || rc == 0) {
				continue;
			}
			if (buffer.payload != null) {
				Log.v(TAG, "FULL DATA:" + HexUtils.toHexString(buffer.payload));
			}
			List<ProtocolElement> elements = parser.parse(buffer);
			if (elements == null) {
				buffer = new Frame();
				continue;
			}
			for (ProtocolElement pe : elements) {
				listener.handle(pe);
			}
			buffer = new Frame();
		}
	}

	public boolean isConnected() {
		return socket != null && output != null && input != null && !socket.isClosed() && running && socket.isConnected();
	}

	/**
	 * Does nothing unless a read loop is running on a connected socket. running is cleared first,
	 * yet the sends still go out because send checks only the socket and stream. Timeline: the
	 * stop frame goes at once, then the session frame at 200 ms and close at 400 ms on the main
	 * thread.
	 */
	public void stop(final Runnable listener) {
		if (!running) {
			return;
		}

		if ((socket == null) || (!socket.isConnected())) {
			return;
		}

		Log.e(TAG, "Stop server");
		running = false;

		Log.d(TAG, "Send Stop Wifi");
		ServerApi.sendStop();

		Log.d(TAG, "Send Stop Message");
		// Both delayed steps run on the main thread, whichever thread calls stop.
		new Handler(Looper.getMainLooper()).postDelayed(ServerApi::sendSession, 200);
		new Handler(Looper.getMainLooper()).postDelayed(() -> close(listener), 400);
	}

	public void connect(final String serverIP, final int serverPort, final int retries) {
		new Thread(() -> connectLoop(serverIP, serverPort, retries)).start();
	}

	/**
	 * The connection is checked on the caller's thread and again on the writing thread, since
	 * close may clear the fields in between; write errors are only printed.
	 */
	public void send(final byte[] data) {
		if (output == null || socket == null || !socket.isConnected()) {
			Log.e(TAG, "Can't send message - not connected");
			return;
		}
		Thread thread = new Thread(() -> {
			try {
				if (output == null
						|| socket == null
						|| !socket.isConnected()) {
					Log.e(TAG, "Can't send message - not connected");
					return;
				}
				Log.i(TAG, "Sending message: " + HexUtils.toHexString(data));
				output.write(data);
				output.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		thread.start();
	}

	/**
	 * Forgets the user code, so later session and stop frames use the header bytes. new Handler()
	 * takes the calling thread's Looper, so with a listener this needs a thread that has one; when
	 * called from stop it runs on the main thread.
	 */
	public void close(Runnable listener) {
		Log.d(TAG, "close sockets and streams");
		closeSocket();
		ServerApi.setUserCode(null);
		running = false;
		if (listener != null) {
			new Handler().post(listener);
		}
	}
}

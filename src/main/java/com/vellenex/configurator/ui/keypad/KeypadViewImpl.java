/*
 * Drives an on-screen alarm keypad that talks to a panel over either a USB session or a TCP server
 * reached over Wi-Fi, and every send path tries USB first when it is ready. Network events decide
 * when to dial the server, and a 300 ms timer keeps calling connect() until one link is up. The
 * panel's registration reply then moves the screen from code entry to the keypad frame. Incoming
 * messages drive the LCD text, LEDs, beeps and voice, and key presses go out over the active link.
 * Three wrong codes store a timestamp and lock code entry for lockSeconds, and the lock is resumed
 * from that stored time when code entry is shown again.
 */
package com.vellenex.configurator.ui.keypad;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.vellenex.configurator.alarm_in.R;
import com.vellenex.configurator.display.ServerCallbacks;
import com.vellenex.configurator.ui.indicator.CursorBlinkTask;
import com.vellenex.configurator.ui.indicator.KeypadLedController;
import com.vellenex.configurator.protocol.BeepMessage;
import com.vellenex.configurator.protocol.LedMessage;
import com.vellenex.configurator.protocol.LineMessage;
import com.vellenex.configurator.protocol.RegisterMessage;
import com.vellenex.configurator.protocol.VoiceObject;
import com.vellenex.configurator.sound.SoundManager;
import com.vellenex.configurator.callback.ServerApi;
import com.vellenex.configurator.callback.TcpServer;
import com.vellenex.configurator.comm.ComHandler;
import com.vellenex.configurator.network.NetworkMonitor;
import com.vellenex.configurator.state.ConnectionState;
import com.vellenex.configurator.storage.Storage;
import com.vellenex.configurator.ui.BaseView;
import com.vellenex.configurator.ui.ToolbarMenuController;
import com.vellenex.configurator.ui.about.AboutDialog;
import com.vellenex.configurator.ui.login.panel.CodeBottomSheet;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class KeypadViewImpl extends BaseView implements KeypadView, ServerCallbacks {
    @BindView(R.id.fragment_keypad_connecting_layout)
    View connectingLayout;
    /**
     * Running blink task, or null when no blinking cursor is shown; setCursor and closeConnection
     * stop it.
     */
    private CursorBlinkTask cursorBlinkTask;
    /**
     * Steady cursor index, or -1 for none; showLine marks the cursor only when this is above -1,
     * so command 14 sets it and commands 12 and 13 reset it.
     */
    private int cursorPosition;
    @BindView(R.id.fragmant_keypad_pad_layout)
    View keypadLayout;
    @BindView(R.id.fragment_keypad_lcd)
    TextView lcd;
    @BindView(R.id.fragmant_keypad_lock_layout)
    View lockLayout;
    @BindView(R.id.fragmant_keypad_lock_progress)
    ProgressBar lockProgressBar;
    @BindView(R.id.fragment_keypad_lock_text)
    TextView lockText;
    /**
     * Network name restored from a saved Bundle; connectToServer compares it with the current SSID
     * to set pendingReconnect.
     */
    String savedNetworkName;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_logo)
    TextView toolbarLogo;
    private Action0 wifiCallback;
    final ComHandler usbSession;
    final NetworkMonitor networkMonitor;
    /**
     * Set only when the Wi-Fi gateway matches panelAddress() and reset on every network event;
     * connect() dials TCP only while it is true.
     */
    private boolean serverFound = false;
    private final Storage settings;
    /**
     * True between a successful registration and closeConnection; it decides whether hide() and
     * onRestoreState treat the keypad as live.
     */
    boolean isConnected = false;
    boolean pendingReconnect = false;
    /**
     * SSID seen at the last connectToServer call, used to detect that Wi-Fi moved to a different
     * network.
     */
    private String connectedNetwork = null;
    /**
     * Last LCD line as plain text; the cursor commands index into it, so it must be set before any
     * cursor command arrives.
     */
    private String keypadText = null;
    /**
     * Non-null only while a lock countdown runs; showFrame(1) uses this to pick the lock layout
     * over code entry.
     */
    private Subscription lockSubscription = null;
    private int failedAttempts = 0;
    /**
     * Lock length in seconds; it is multiplied by 1000 for the timer, the stored timestamp check
     * and the progress bar scale.
     */
    private int lockSeconds = 30;
    private final KeypadLedController ledDisplay;
    /**
     * Styled text last posted to the LCD, saved as a string in onSaveState.
     */
    private Spanned lcdText;
    private int[] ledStates;
    private final SoundManager soundPlayer;
    private boolean soundEnabled;
    private Action0 closeCallback = null;
    private CodeBottomSheet codeSheet = null;
    private final ConnectionState capabilities;
    private final ToolbarMenuController menu;
    /**
     * Interval subscription that calls connect() every 300 ms; only one exists at a time.
     */
    private Subscription reconnectSubscription = null;

    public KeypadViewImpl(View root, ToolbarMenuController menu, NetworkMonitor networkMonitor, Storage appSettings, ConnectionState capabilities) {
        super(root);
        this.cursorPosition = -1;
        this.soundEnabled = true;
        this.settings = appSettings;
        this.capabilities = capabilities;
        this.menu = menu;
        this.soundPlayer = new SoundManager(getViewContext());
        this.soundPlayer.loadMaps();
        this.soundEnabled = appSettings.isSound();
        menu.setItemVisible(R.id.action_sound_off, this.soundEnabled);
        menu.setItemVisible(R.id.action_sound_on, !this.soundEnabled);
        // The about item shows only when the capabilities report a connection that cannot send.
        menu.setItemVisible(R.id.action_about, capabilities.isConnected() && !capabilities.canSend());
        // Frame 5 shows the connecting layout and starts the reconnect timer; its first tick comes
        // 300 ms later.
        showFrame(5);
        Log.w("MainScreen", "CREATE DELEGATE");
        this.usbSession = new ComHandler(0, this);
        // The TCP server is a shared singleton, so this replaces any listener an earlier screen
        // registered.
        TcpServer.getInstance().listener = new KeypadConnectionListener(this);
        this.ledDisplay = new KeypadLedController(root);
        this.networkMonitor = networkMonitor;
        // Network changes are ignored while USB is ready, so a working USB link is never torn down
        // by Wi-Fi events.
        networkMonitor.getStateReceiver().getEvents().subscribe(event -> {
            if (usbSession.isReady()) {
                return;
            }
            NetworkInfo netInfo = event.getNetworkInfo();
            serverFound = false;
            // With no network info, an open TCP link is closed with frame 5, which also restarts
            // the reconnect timer.
            if (netInfo == null) {
                if (TcpServer.getInstance().isConnected()) {
                    Log.w("MainScreen", "netInfo null - closing");
                    closeConnection(5);
                    return;
                }
                return;
            }
            Log.w("MainScreen", "netInfo " + netInfo.getType() + " - " + netInfo.getState() + " - " + TcpServer.getInstance().isConnected() + " - " + networkMonitor.getSsid());
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                // The server is only reachable when the Wi-Fi gateway has its address
                networkMonitor.getIpInfoObservable().filter(ipConfig -> ipConfig.getGateway().equals(panelAddress()))
                        .subscribe(ipConfig -> serverFound = true, error -> {
                        });
                // For example, last network "A" and current SSID "B" gives true, while a null
                // connectedNetwork (never dialed) gives false.
                boolean isNetChange = connectedNetwork != null && !connectedNetwork.equals(networkMonitor.getSsid());
                if (TcpServer.getInstance().isConnected() && isNetChange) {
                    showFrame(5);
                    // The old socket is closed first and the new dial starts from its close
                    // callback.
                    TcpServer.getInstance().close(() -> connectToServer());
                } else if (!TcpServer.getInstance().isConnected()) {
                    connectToServer();
                }
            }
        });
        // The lock text is formatted with the lock length, 30 by default.
        this.lockText.setText(formatString(R.string.lock_text, this.lockSeconds));
    }

    /**
     * The panel's address: the "panel.address" setting, or the panel's fixed 172.29.71.1.
     */
    static String panelAddress() {
        return System.getProperty("panel.address", "172.29.71.1");
    }

    /**
     * Runnables are dropped once the root view is gone, so late callbacks cannot touch a released
     * view.
     */
    void postToView(Runnable runnable) {
        if (this.rootView != null) {
            this.rootView.post(runnable);
        }
    }

    /**
     * The USB write runs on a new thread so the caller doesn't wait on it; otherwise the code goes
     * to the server.
     */
    private void sendText(final String code) {
        if (this.usbSession.isReady()) {
            new Thread(() -> this.usbSession.sendString(code)).start();
        } else {
            ServerApi.sendPassword(code);
        }
    }

    /**
     * A second call while a lock runs is ignored. When the timer fires, the stored failure time is
     * removed, failedAttempts resets and code entry is shown again. For a 12000 ms lock with
     * lockSeconds 30, the bar's max is 30000 and it animates from 18000 to 30000 over 12000 ms, so
     * a resumed lock starts partly filled.
     */
    private void startLockCountdown(int millis) {
        if (this.lockSubscription != null) {
            return;
        }
        this.lockSubscription = Observable.timer(millis, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
            this.settings.removeKeypadValue(currentConnectionName());
            cancelLockCountdown();
            showFrame(1);
        });
        this.rootView.post(() -> {
            if (this.lockProgressBar == null) {
                return;
            }
            this.lockProgressBar.setMax(this.lockSeconds * 1000);
            this.lockProgressBar.setProgress((this.lockSeconds * 1000) - millis);
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(this.lockProgressBar, "progress", this.lockSeconds * 1000);
            progressAnimator.setDuration(millis);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.start();
        });
    }

    private void fireCloseCallback() {
        if (this.closeCallback != null) {
            this.closeCallback.call();
        }
    }

    /**
     * Storage key for lock timestamps: the USB device id, else the Wi-Fi SSID when TCP is up, else
     * null.
     */
    private String currentConnectionName() {
        if (this.usbSession.isReady()) {
            return this.usbSession.getDeviceId();
        }
        if (TcpServer.getInstance().isConnected()) {
            return this.networkMonitor.getSsid();
        }
        return null;
    }

    /**
     * The failure time is stored under the connection name, so the lock survives this view and is
     * resumed by resumeLockCountdown.
     */
    private void onTooManyFailures() {
        this.settings.setKeypadValue(currentConnectionName(), System.currentTimeMillis());
        startLockCountdown(this.lockSeconds * 1000);
    }

    /**
     * For example, a failure stored at time T and a check at T+10000 gives 20000 ms left, so a 20
     * s countdown starts; zero or less starts nothing.
     */
    private void resumeLockCountdown() {
        if (this.lockSubscription != null) {
            return;
        }
        Long failureTime = this.settings.getKeypadValue(currentConnectionName());
        if (failureTime == null) {
            return;
        }
        int lockDuration = (int) ((failureTime + (this.lockSeconds * 1000)) - System.currentTimeMillis());
        if (lockDuration > 0) {
            startLockCountdown(lockDuration);
        }
    }

    /**
     * Synchronized with cancelReconnect because the interval ticks off the main thread and calls
     * connect(), which may cancel it.
     */
    private synchronized void scheduleReconnect() {
        if (this.reconnectSubscription != null) {
            return;
        }
        this.reconnectSubscription = Observable.interval(300L, TimeUnit.MILLISECONDS).subscribe(tick -> connect());
    }

    private synchronized void cancelReconnect() {
        if (this.reconnectSubscription == null) {
            return;
        }
        this.reconnectSubscription.unsubscribe();
        this.reconnectSubscription = null;
    }

    /**
     * Records the SSID being dialed and leaves the actual dialing to the reconnect timer.
     */
    private void connectToServer() {
        Log.d("MainScreen", "connect to server");
        this.connectedNetwork = this.networkMonitor.getSsid();
        if (this.isConnected && this.savedNetworkName != null && this.savedNetworkName.equals(this.connectedNetwork)) {
            this.pendingReconnect = true;
        }
        scheduleReconnect();
    }

    /**
     * failedAttempts is reset even when no lock was running, so closing a connection also clears
     * the wrong-code count.
     */
    private void cancelLockCountdown() {
        if (this.lockSubscription != null) {
            this.lockSubscription.unsubscribe();
            this.lockSubscription = null;
        }
        this.failedAttempts = 0;
    }

    @Override
    public void showAbout() {
        new AboutDialog(getViewContext()).show();
    }

    /**
     * Delay values go out only over TCP; with USB alone the call does nothing.
     */
    @Override
    public void sendDelay(int value) {
        if (TcpServer.getInstance().isConnected()) {
            ServerApi.sendDelay(value);
        }
    }

    /**
     * Command 12 clears any cursor, 13 starts or moves a blink task at position, and 14 shows a
     * steady cursor at position. Command 14 replaces a blink task running at a non-zero index with
     * one at index 0. Commands 13 and 14 read keypadText at position, so position must lie within
     * the current text.
     */
    @Override
    public void setCursor(int position, int cursorCommand) {
        switch (cursorCommand) {
            case 12:
                Log.d("checkcursor678", "CURSOR_OFF");
                this.cursorPosition = -1;
                if (this.cursorBlinkTask != null) {
                    this.cursorBlinkTask.stop();
                    this.cursorBlinkTask = null;
                }
                showLine(new LineMessage(this.keypadText));
                Log.d("checkcursor678", "CURSOR_OFF");
                return;
            case 13:
                Log.d("checkcursor678", "CURSOR_BLINK -" + ((int) this.keypadText.charAt(position)) + "-" + position + "-" + this.keypadText.charAt(position));
                this.cursorPosition = -1;
                if (this.cursorBlinkTask == null) {
                    this.cursorBlinkTask = new CursorBlinkTask(this, position);
                    this.cursorBlinkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                } else if (this.cursorBlinkTask.cursorPosition != position) {
                    this.cursorBlinkTask.stop();
                    this.cursorBlinkTask = new CursorBlinkTask(this, position);
                    this.cursorBlinkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                } else {
                    return;
                }
            case 14:
                if (this.cursorBlinkTask != null && this.cursorBlinkTask.cursorPosition != 0) {
                    this.cursorBlinkTask.stop();
                    this.cursorBlinkTask = new CursorBlinkTask(this, 0);
                    this.cursorBlinkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                Log.d("checkcursor678", "CURSOR_NOBLINK -" + ((int) this.keypadText.charAt(position)) + "-" + position + "-" + this.keypadText.charAt(position));
                this.cursorPosition = position;
                showLine(new LineMessage(this.keypadText));
                return;
            default:
                return;
        }
    }

    /**
     * The text is applied on the UI thread, and lcdText is assigned inside the posted runnable so
     * it matches what was actually shown.
     */
    @Override
    public void showMessage(final Spanned text) {
        if (this.lcd == null) {
            return;
        }
        synchronized (this.lcd) {
            postToView(() -> {
                this.lcdText = text;
                if (this.lcd != null) {
                    this.lcd.setText(text);
                    this.lcd.invalidate();
                }
            });
        }
    }

    @Override
    public void playBeep(BeepMessage beep) {
        if (this.soundEnabled) {
            this.soundPlayer.playBeep(beep);
        }
    }

    /**
     * The message is cast to String and stored as keypadText before display, so later cursor
     * commands use this line.
     */
    @Override
    public void showLine(LineMessage alert) {
        String lcdMessage = (String) alert.getText();
        boolean shouldBlink = this.cursorPosition > -1;
        Spanned text = CursorBlinkTask.buildCursorText(lcdMessage, this.cursorPosition, shouldBlink);
        this.keypadText = lcdMessage;
        showMessage(text);
    }

    /**
     * The LED array is kept so onSaveState can restore the indicators after recreation.
     */
    @Override
    public void showLeds(LedMessage led) {
        this.ledStates = (int[]) led.getLeds();
        this.ledDisplay.update(this.ledStates);
    }

    /**
     * Every reply is acknowledged first. A first value of 0 marks success: the reconnect timer
     * stops, the keypad frame shows, and USB gets its setup while TCP gets a hello and, 200 ms
     * later, a delay of 262. Any other value counts as a failure; the third one starts the lock,
     * so the posted frame 1 shows the lock layout instead of a new code sheet.
     */
    @Override
    public void handleRegistration(RegisterMessage prompt) {
        Log.d("MainScreen", "ack");
        acknowledge();
        if (prompt.getValues()[0] == 0) {
            Log.e("Register", "SUCCESSFUL");
            this.isConnected = true;
            this.pendingReconnect = false;
            cancelReconnect();
            postToView(() -> showFrame(0));
            if (this.usbSession.isReady()) {
                this.usbSession.sendSetup();
                return;
            } else {
                ServerApi.sendHello();
                this.rootView.postDelayed(() -> ServerApi.sendDelay(262), 200L);
                return;
            }
        }
        this.failedAttempts++;
        if (this.failedAttempts >= 3) {
            onTooManyFailures();
        }
        this.rootView.post(() -> {
            showShortToast(R.string.error_wrong_code);
            showFrame(1);
        });
        Log.wtf("Register", "FAILED");
    }

    @Override
    public void playVoice(VoiceObject voice) {
        if (this.soundEnabled) {
            this.soundPlayer.queueVoice(voice);
        }
    }

    @Override
    public void setCloseCallback(Action0 callback) {
        this.closeCallback = callback;
    }

    /**
     * The choice is persisted so onResumeView restores it, and the menu shows only the opposite
     * action.
     */
    @Override
    public void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
        this.settings.setSound(enabled);
        this.menu.setItemVisible(R.id.action_sound_off, enabled);
        this.menu.setItemVisible(R.id.action_sound_on, !enabled);
    }

    @Override
    public void setFlags(boolean foreground, boolean further) {
    }

    /**
     * The code bytes go only to the TCP server, whatever link is active.
     */
    @Override
    public void setUserCode(byte[] packets) {
        ServerApi.setUserCode(packets);
        Log.d("MainScreen", "Received download code");
    }

    /**
     * State -1 closes without changing the frame. With USB only, the frame changes right after
     * shutdown; with TCP, it changes in the stop callback once the server has closed. Sound stops
     * only if a link was up.
     */
    @Override
    public void closeConnection(int state) {
        cancelLockCountdown();
        if (this.codeSheet != null) {
            this.codeSheet.close();
        }
        if (this.cursorBlinkTask != null) {
            this.cursorBlinkTask.stop();
        }
        if (TcpServer.getInstance().isConnected() || this.usbSession.isReady()) {
            this.soundPlayer.stop();
        }
        this.isConnected = false;
        this.pendingReconnect = false;
        Log.w("MainScreen", "Close connection");
        if (this.usbSession.isReady()) {
            this.usbSession.shutdown();
            if (!TcpServer.getInstance().isConnected()) {
                showFrame(state);
                return;
            }
        }
        if (TcpServer.getInstance().isConnected()) {
            TcpServer.getInstance().stop(() -> {
                Log.w("MainScreen", "Connection closed");
                if (state == -1) {
                    return;
                }
                showFrame(state);
            });
        } else if (state != -1) {
            showFrame(state);
        }
    }

    @Override
    public void setWifiCallback(Action0 callback) {
        this.wifiCallback = callback;
    }

    /**
     * The toolbar title is cleared only when connecting; the logo shows only while connecting.
     */
    @Override
    public void setConnecting(boolean connecting) {
        if (connecting) {
            this.toolbar.setTitle("");
        }
        this.toolbarLogo.setVisibility(connecting ? View.VISIBLE : View.GONE);
    }

    /**
     * After confirmation the connection closes without changing the frame, then the close callback
     * lets the owner leave the screen.
     */
    @Override
    public void disconnect() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getViewContext());
        builder.setTitle(R.string.dialog_title_close_keypad);
        builder.setMessage(R.string.dialog_message_close_keypad);
        builder.setNegativeButton(R.string.caption_cancel, null);
        builder.setPositiveButton(R.string.caption_close, (dialog, which) -> {
            closeConnection(-1);
            if (this.closeCallback != null) {
                this.closeCallback.call();
            }
        });
        builder.show();
    }

    /**
     * Details are restored only when the saved state was connected. cursorPosition is still -1
     * here unless a cursor command already arrived, so the restored text normally shows without a
     * cursor.
     */
    @Override
    protected void onRestoreState(Bundle oldState) {
        if (oldState != null) {
            this.isConnected = oldState.getBoolean("virtualKeypad.isConnected");
            Log.d("MainScreen", "Restore state to " + this.isConnected);
            if (this.isConnected) {
                showFrame(0);
                this.ledStates = oldState.getIntArray("virtualKeypad.leds");
                this.keypadText = oldState.getString("virtualKeypad.text");
                this.savedNetworkName = oldState.getString("virtualKeypad.networkName");
                if (this.ledStates != null) {
                    this.ledDisplay.update(this.ledStates);
                }
                if (this.keypadText != null) {
                    boolean shouldBlink = this.cursorPosition > -1;
                    Spanned text = CursorBlinkTask.buildCursorText(this.keypadText, this.cursorPosition, shouldBlink);
                    showMessage(text);
                }
            }
        }
        super.onRestoreState(oldState);
    }

    @Override
    public void setVisible(boolean visible) {
    }

    /**
     * Called on each reconnect tick: while neither link is up it retries USB every time and dials
     * TCP port 1941 only once the gateway matched. Once either link is up, the timer is cancelled.
     */
    @Override
    public void connect() {
        if (!this.usbSession.isReady() && !TcpServer.getInstance().isConnected()) {
            this.usbSession.open();
            if (this.serverFound) {
                TcpServer.getInstance().connect(panelAddress(), 1941, 0);
            }
            return;
        }
        Log.d("MainScreen", "Stop reconnect timer. Usb: " + this.usbSession.isReady() + "  WiFi: " + TcpServer.getInstance().isConnected());
        cancelReconnect();
    }

    @Override
    public Context getContext() {
        return getViewContext();
    }

    /**
     * The TCP link is closed before saving, so a recreated screen has to reconnect and register
     * again. Only the LCD's plain text is saved, not its styling.
     */
    @Override
    protected void onSaveState(Bundle save) {
        Log.d("UsbComHandler", "SaveState");
        TcpServer.getInstance().close(null);
        save.putBoolean("virtualKeypad.isConnected", this.isConnected);
        save.putIntArray("virtualKeypad.leds", this.ledStates);
        save.putString("virtualKeypad.text", this.lcdText != null ? this.lcdText.toString() : null);
        save.putString("virtualKeypad.networkName", this.savedNetworkName);
        super.onSaveState(save);
    }

    /**
     * Without a registered link this returns to code entry; with USB it resends the setup.
     */
    @Override
    public void hide() {
        if (!this.isConnected) {
            showFrame(1);
        } else if (this.usbSession.isReady()) {
            this.usbSession.sendSetup();
        }
    }

    /**
     * USB gets an ack, while TCP gets a status request instead.
     */
    @Override
    public void acknowledge() {
        if (this.usbSession.isReady()) {
            this.usbSession.sendAck();
        } else {
            ServerApi.sendStatusRequest();
        }
    }

    @Override
    public synchronized String getLabel() {
        return this.keypadText;
    }

    /**
     * Frame 0 shows the keypad. Frame 1 shows the lock layout if a lock is running or resumes,
     * otherwise the code entry sheet. Frame 5 shows the connecting layout and starts reconnecting.
     * Other values change nothing. The code sheet is created only when none exists; its dismiss
     * callback clears the field so the next frame 1 builds a fresh one.
     */
    public void showFrame(int state) {
        if (this.rootView == null) {
            return;
        }
        Log.d("MainScreen", "Show Frag" + state);
        switch (state) {
            case 0:
                this.connectingLayout.setVisibility(View.GONE);
                this.lockLayout.setVisibility(View.GONE);
                this.keypadLayout.setVisibility(View.VISIBLE);
                return;
            case 1:
                resumeLockCountdown();
                if (this.lockSubscription != null) {
                    this.lockLayout.setVisibility(View.VISIBLE);
                    this.connectingLayout.setVisibility(View.GONE);
                    return;
                }
                this.connectingLayout.setVisibility(View.VISIBLE);
                this.lockLayout.setVisibility(View.GONE);
                if (this.codeSheet == null) {
                    this.codeSheet = new CodeBottomSheet(getViewContext());
                    this.codeSheet.showForPanel("", this.capabilities.canSend());
                    this.codeSheet.setCodeCallback(code -> sendText(code));
                    this.codeSheet.setCancelCallback(() -> fireCloseCallback());
                    this.codeSheet.setDismissCallback(() -> this.codeSheet = null);
                    return;
                }
                return;
            case 2:
            case 3:
            case 4:
            default:
                return;
            case 5:
                this.connectingLayout.setVisibility(View.VISIBLE);
                this.keypadLayout.setVisibility(View.GONE);
                this.lockLayout.setVisibility(View.GONE);
                scheduleReconnect();
                return;
        }
    }

    /**
     * Sound is muted without touching the stored setting. The lock timer stops but its stored
     * timestamp stays, so the next frame 1 resumes the remaining time.
     */
    @Override
    protected void onPauseView() {
        this.soundEnabled = false;
        if (this.lockSubscription != null) {
            this.lockSubscription.unsubscribe();
            this.lockSubscription = null;
        }
    }

    @Override
    protected void onDestroyView() {
        Log.d("MainScreen", "release resources");
        // Closing with -1 avoids frame changes on a view being torn down.
        closeConnection(-1);
        // A destroyed screen's reconnect timer would otherwise keep dialing the panel.
        cancelReconnect();
        this.usbSession.release();
        this.networkMonitor.release();
    }

    @Override
    public boolean isConnected() {
        return this.isConnected;
    }

    /**
     * The stored sound setting is reapplied, undoing the mute from onPauseView.
     */
    @Override
    protected void onResumeView() {
        this.soundEnabled = this.settings.isSound();
    }

    /**
     * The clicked view's id is sent as the key code over USB if ready, else over TCP.
     */
    @OnClick({R.id.fragmant_keypad_btn_hash, R.id.fragmant_keypad_btn_0, R.id.fragmant_keypad_btn_star,
            R.id.fragmant_keypad_btn_1, R.id.fragmant_keypad_btn_2, R.id.fragmant_keypad_btn_3,
            R.id.fragmant_keypad_btn_4, R.id.fragmant_keypad_btn_5, R.id.fragmant_keypad_btn_6,
            R.id.fragmant_keypad_btn_7, R.id.fragmant_keypad_btn_8, R.id.fragmant_keypad_btn_9,
            R.id.fragmant_keypad_btn_off, R.id.fragmant_keypad_btn_up, R.id.fragmant_keypad_btn_esc,
            R.id.fragmant_keypad_btn_left, R.id.fragmant_keypad_btn_ok, R.id.fragmant_keypad_btn_right,
            R.id.fragmant_keypad_btn_disarm, R.id.fragmant_keypad_btn_arm_away,
            R.id.fragmant_keypad_btn_arm_home})
    public void keyClick(View v) {
        Log.d("MainScreen", "Key Pressed: " + v.getId());
        if (this.usbSession.isReady()) {
            this.usbSession.sendCode(v.getId());
        } else {
            ServerApi.sendKey(v.getId());
        }
    }

    /**
     * Returning true consumes the long press, so the click handler's hint toast does not also
     * fire.
     */
    @OnLongClick({R.id.keypad_key_D, R.id.keypad_key_Exit, R.id.keypad_key_E})
    public boolean keyLongClick(View key) {
        Log.d("MainScreen", "Key Pressed: " + key.getId());
        if (this.usbSession.isReady()) {
            this.usbSession.sendCode(key.getId());
        } else {
            ServerApi.sendKey(key.getId());
        }
        return true;
    }

    /**
     * A short tap on these keys sends nothing and only shows a hint that they need a long press.
     */
    @OnClick({R.id.keypad_key_D, R.id.keypad_key_Exit, R.id.keypad_key_E})
    public void keyNeedLongClick(View v) {
        showToastRes(R.string.need_long_click, Toast.LENGTH_SHORT);
    }

    /**
     * The owner decides what opening Wi-Fi means; with no callback set, the button does nothing.
     */
    @OnClick({R.id.fragment_keypad_connect_wifi})
    public void openWifi() {
        if (this.wifiCallback != null) {
            this.wifiCallback.call();
        }
    }
}

/*
 * Stand-in for the alarm panel, a device this machine lacks. It speaks the keypad's frames (comm/,
 * protocol/ and callback/ServerApi): over TCP it listens on an address of this machine; over USB
 * a test hands it the two byte streams of Robolectric's USB shadows. A registration is accepted
 * for its configured user code and refused otherwise; after the login setup and after each key it
 * sends a display frame (LCD line, LEDs, cursor, beep or voice) and an EEPROM reply; ping() sends
 * a ping, and the acks the keypad sends back are counted.
 */
package panel;

import com.vellenex.configurator.util.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AlarmPanel implements Closeable {
    /** LED values in the order the keypad reads them: 0 trouble, 2 arm, 3 power, 8 network, 10 wifi, 11 cloud. */
    private final int[] leds = {2, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 255};
    private final String userCode;
    /** Every frame the keypad sent, in order. */
    public final List<byte[]> received = new CopyOnWriteArrayList<>();
    public final AtomicInteger acks = new AtomicInteger();
    public final AtomicInteger keys = new AtomicInteger();
    private volatile OutputStream out;
    private ServerSocket server;
    private String entered = "";

    public AlarmPanel(String userCode) {
        this.userCode = userCode;
    }

    /** Accepts keypad connections on host:port, one at a time, until close(). */
    public AlarmPanel listen(String host, int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getByName(host), port));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    serve(s.getInputStream(), s.getOutputStream());
                } catch (IOException ignored) {
                }
            }
        }, "alarm-panel");
        t.setDaemon(true);
        t.start();
        return this;
    }

    /** Reads the keypad's frames from in and answers on out until the stream ends. */
    public void serve(InputStream in, OutputStream out) throws IOException {
        this.out = out;
        byte[] frame;
        while ((frame = readFrame(in)) != null) {
            received.add(frame);
            answer(frame);
        }
    }

    private static byte[] readFrame(InputStream in) throws IOException {
        int b;
        do {
            if ((b = in.read()) < 0) return null;
        } while (b != 0x0D);
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(b);
        int b1 = in.read();
        f.write(b1);
        // an ack is 0D 02 43 BA 0A, a ping 0D 06 F9 0A; every other frame is its byte 4 plus 8 long
        int total = b1 == 0x02 ? 5 : b1 == 0x06 ? 4 : -1;
        while (total < 0 || f.size() < total) {
            if ((b = in.read()) < 0) return null;
            f.write(b);
            if (total < 0 && f.size() == 5) total = (b & 0xFF) + 8;
        }
        return f.toByteArray();
    }

    private void answer(byte[] f) throws IOException {
        int type = f[1] == 0x02 ? -1 : f[3] & 0xFF;
        if (type == -1) {
            acks.incrementAndGet();
        } else if (type == 0x69) {
            // registration: the code bytes stand between the 5-byte head and the 25-byte tail
            byte[] code = new byte[f.length - 30];
            System.arraycopy(f, 5, code, 0, code.length);
            boolean ok = java.util.Arrays.equals(code, HexUtils.fromHexString(userCode));
            send(frame(0x69, new byte[]{(byte) (ok ? 0 : 1)}));
        } else if (type == 0x4C && f[2] == 0x00) {
            // setup after login: the ready screen with a voice prompt and the user code download
            entered = "";
            send(display("READY", -1, tlv(10, 1)));
            send(frame(0x42, new byte[]{15, 0, 0x12, 0x34}));
        } else if (type == 0x4C && f[2] == 0x01 && f.length == 15) {
            keys.incrementAndGet();
            int key = f[10];
            if (key == 10 || key == 11) leds[2] = 1;
            if (key == 12) leds[2] = 0;
            entered = key < 10 ? entered + key : "";
            String text = key < 10 ? "CODE " + entered : key == 10 ? "ARMED AWAY" : key == 11 ? "ARMED HOME"
                    : key == 12 ? "DISARMED" : "KEY " + key;
            send(display(text, key < 10 ? text.length() - 1 : -1, tlv(7, 1)));
        }
    }

    public void ping() throws IOException {
        send(new byte[]{0x0D, 0x06, (byte) 0xF9, 0x0A});
    }

    public void send(byte[] frame) throws IOException {
        OutputStream o = out;
        if (o == null) throw new IOException("no keypad connected");
        synchronized (this) {
            o.write(frame);
            o.flush();
        }
    }

    /** A display frame: LCD line (UTF-16, low byte first), LEDs, an optional blinking cursor and one more TLV. */
    private byte[] display(String text, int cursor, byte[] extra) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(new byte[5], 0, 5);
        byte[] line = text.getBytes(StandardCharsets.UTF_16LE);
        p.write(3);
        p.write(line.length);
        p.write(line, 0, line.length);
        byte[] l = new byte[leds.length];
        for (int i = 0; i < l.length; i++) l[i] = (byte) leds[i];
        byte[] ledTlv = tlv(2, l);
        p.write(ledTlv, 0, ledTlv.length);
        if (cursor >= 0) {
            byte[] c = tlv(6, cursor, 13);
            p.write(c, 0, c.length);
        }
        p.write(extra, 0, extra.length);
        return frame(0x4C, p.toByteArray());
    }

    private static byte[] tlv(int id, int... values) {
        byte[] v = new byte[values.length];
        for (int i = 0; i < v.length; i++) v[i] = (byte) values[i];
        return tlv(id, v);
    }

    private static byte[] tlv(int id, byte[] values) {
        byte[] t = new byte[values.length + 2];
        t[0] = (byte) id;
        t[1] = (byte) values.length;
        System.arraycopy(values, 0, t, 2, values.length);
        return t;
    }

    /** 0D B0 02 type (len + 4) 00 00 00 len payload 43 checksum 0A */
    public static byte[] frame(int type, byte[] payload) {
        byte[] f = new byte[payload.length + 12];
        f[0] = 0x0D;
        f[1] = (byte) 0xB0;
        f[2] = 0x02;
        f[3] = (byte) type;
        f[4] = (byte) (payload.length + 4);
        f[8] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 9, payload.length);
        f[f.length - 3] = 0x43;
        f[f.length - 2] = HexUtils.computeChecksum(f);
        f[f.length - 1] = 0x0A;
        return f;
    }

    @Override
    public void close() throws IOException {
        if (server != null) server.close();
        OutputStream o = out;
        out = null;
        if (o != null) o.close();
    }
}

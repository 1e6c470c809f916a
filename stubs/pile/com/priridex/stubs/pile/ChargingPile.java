package com.priridex.stubs.pile;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Stands for the user's home charging pile, a Bluetooth LE device (not on this machine), on
 * Robolectric's Bluetooth shadows. It advertises to LE scans under its name and MAC, accepts a
 * GATT connection with services ffe0/ffe4 (notify, descriptor 2902) and ffe5/ffe9 (write),
 * reassembles the frames written to ffe9 ("+C:" LEN CMD(2) MSGID PAYLOAD CRC16-MODBUS, low byte
 * first, LEN = payload + 9), drops frames whose CRC is wrong, and answers each with command + 1,
 * the same msgId and a payload computed from its own state. Answers go out on the pile's own
 * thread after the phone's write has returned, in notifications of notifySize bytes. It also sends
 * the pile's own requests: notify stop charge, swipe card, get time.
 */
public class ChargingPile {

    public static final UUID NOTIFY_SERVICE = uuid("ffe0"), NOTIFY = uuid("ffe4"), CONFIG = uuid("2902");
    public static final UUID WRITE_SERVICE = uuid("ffe5"), WRITE = uuid("ffe9");
    /** interface status: 4 plugged in, not charging; 5 charging */
    public static final int PLUGGED = 4, CHARGING = 5;

    public final String name, mac;
    public volatile String password = "12345678";
    public volatile String sn = "0051203000000001";
    public volatile int status = PLUGGED;
    /** wall-clock milliseconds that make one charging minute */
    public volatile long msPerMinute = 60000;
    /** bytes per notification */
    public volatile int notifySize = 20;
    /** card numbers by slot (16 hex digits), null = empty; binding fills slots 1..10, the ones the phone lists */
    public final String[] cards = new String[11];
    /** the time the phone last gave on get-time */
    public volatile Date clock;
    /** frames dropped for a wrong CRC or unknown command */
    public volatile int rejected;

    private static final int POWER_W = 7000, VOLTS = 220;
    private final BluetoothDevice device;
    private final Handler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream rx = new ByteArrayOutputStream();
    /** finished orders, newest first: payload of the order reply after index and code */
    private final List<byte[]> orders = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic notifyChar;
    private volatile boolean connected, notifying, authed;
    private long chargeStart;
    private byte[] chargeUser = new byte[8], orderNo;
    private int chargeType;
    /** start delay in minutes of the last charge started */
    public volatile int chargeDelay;
    private long chargeData;
    private int nextMsgId = 1;

    public ChargingPile(String name, String mac) {
        this.name = name;
        this.mac = mac;
        HandlerThread thread = new HandlerThread("pile " + mac);
        thread.start();
        handler = new Handler(thread.getLooper());
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        main.post(advertise);
    }

    private static UUID uuid(String s) {
        return UUID.fromString("0000" + s + "-0000-1000-8000-00805f9b34fb");
    }

    /** Every 100 ms while not connected, each running LE scan sees the pile. */
    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            if (connected) {
                return;
            }
            byte[] record = ("\u0009" + name).getBytes(StandardCharsets.ISO_8859_1);
            for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
                cb.onLeScan(device, -55, record);
            }
            main.postDelayed(this, 100);
        }
    };

    private void accept(BluetoothGatt g) {
        ShadowBluetoothGatt sg = shadowOf(g);
        BluetoothGattService notifyService = new BluetoothGattService(NOTIFY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic n = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        n.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        notifyService.addCharacteristic(n);
        BluetoothGattService writeService = new BluetoothGattService(WRITE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        writeService.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        sg.addDiscoverableService(notifyService);
        sg.addDiscoverableService(writeService);
        sg.allowCharacteristicNotification(n);
        final BluetoothGattCallback app = sg.getGattCallback();
        sg.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    connected = notifying = authed = false;
                    main.post(advertise);
                }
                app.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                notifying = d.getUuid().equals(CONFIG) && Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                final byte[] value = c.getValue().clone();
                handler.post(() -> received(value));
                app.onCharacteristicWrite(g, c, status);
            }
        });
        handler.post(() -> {
            gatt = g;
            phone = app;
            notifyChar = n;
            connected = true;
            sg.notifyConnection(mac);
        });
    }

    // ---- receiving ----

    private void received(byte[] value) {
        rx.write(value, 0, value.length);
        byte[] b = rx.toByteArray();
        int start = 0;
        while (b.length - start >= 4) {
            if (b[start] != '+' || b[start + 1] != 'C' || b[start + 2] != ':') {
                start++;
                continue;
            }
            int len = b[start + 3] & 0xFF;
            if (len < 9) {
                start++;
                continue;
            }
            if (b.length - start < len) {
                break;
            }
            byte[] frame = Arrays.copyOfRange(b, start, start + len);
            start += len;
            int crc = crc(frame, len - 2);
            if ((frame[len - 2] & 0xFF) != (crc & 0xFF) || (frame[len - 1] & 0xFF) != crc >> 8) {
                rejected++;
                continue;
            }
            handle(((frame[4] & 0xFF) << 8) | (frame[5] & 0xFF), frame[6] & 0xFF, Arrays.copyOfRange(frame, 7, len - 2));
        }
        rx.reset();
        rx.write(b, start, b.length - start);
    }

    static int crc(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc;
    }

    private void handle(int cmd, int msgId, byte[] p) {
        Out o = new Out();
        // replies that start with the request's interface or index byte
        boolean echo = cmd == 0x0301 || cmd == 0x0303 || cmd == 0x0401 || cmd == 0x0405;
        if (echo) {
            o.b(p[0]);
        }
        if (cmd == 0x0101) {
            authed = password.equals(new String(p, 8, 8, StandardCharsets.ISO_8859_1));
            if (!authed) {
                o.b(2);
            } else {
                o.b(0).b(0).hex(sn).b(1).b(0).b(1).b(0).b(1).b(0).b(1).b(1);
            }
        } else if (cmd == 0x0202 || cmd == 0x0204 || cmd == 0x0208) {
            if (cmd == 0x0202 && p[0] == 0) {
                clock = parseBcd(Arrays.copyOfRange(p, 1, 8));
            }
            return; // the phone's answers to the pile's own requests
        } else if (!authed) {
            o.b(2);
        } else if (cmd == 0x0413) {
            o.b(0).b(1).b(1).b(0).b(1).n(POWER_W / 100, 4).n(3200, 4).b(25 + 50).b(60);
        } else if (cmd == 0x0411) {
            int amps = status == CHARGING ? POWER_W * 100 / VOLTS : 0;
            o.b(0).b(p[0]).b(status).n(VOLTS * 100, 4).n(0, 4).n(0, 4).n(amps, 4).n(0, 4).n(0, 4).n(meter(), 4);
        } else if (cmd == 0x0301) {
            if (status != PLUGGED) {
                o.b(1);
            } else {
                status = CHARGING;
                chargeStart = System.currentTimeMillis();
                chargeUser = Arrays.copyOfRange(p, 1, 9);
                chargeType = p[9];
                chargeData = p.length >= 16 ? ((p[10] & 0xFFL) << 24 | (p[11] & 0xFF) << 16 | (p[12] & 0xFF) << 8 | (p[13] & 0xFF)) : 0;
                chargeDelay = ((p[p.length - 2] & 0xFF) << 8) | (p[p.length - 1] & 0xFF);
                orderNo = bcd(new Date(chargeStart));
                o.b(0).raw(orderNo);
            }
        } else if (cmd == 0x0303) {
            if (status != CHARGING) {
                o.b(1);
            } else {
                o.b(0).raw(finish(0x01));
            }
        } else if (cmd == 0x0401) {
            if (status != CHARGING) {
                o.b(1);
            } else {
                o.b(0).n(minutes(), 2).n(chargedKwh100(), 2).b(chargeType).n(VOLTS * 100, 4).n(POWER_W * 100 / VOLTS, 4).n(chargeData, 4);
            }
        } else if (cmd == 0x0405) {
            int index = p[0];
            synchronized (orders) {
                if (index < orders.size()) {
                    o.b(0).raw(orders.get(index));
                } else {
                    o.b(1);
                }
            }
        } else if (cmd == 0x0409) {
            int slot = p[0];
            if (slot >= 0 && slot < cards.length && cards[slot] != null) {
                o.b(0).b(slot).hex(cards[slot]);
            } else {
                o.b(1);
            }
        } else if (cmd == 0x050D) {
            o.b(setCard(p[0], hex(Arrays.copyOfRange(p, 1, 9))) ? 0 : 1);
        } else if (cmd == 0x0501) {
            password = new String(p, 0, 8, StandardCharsets.ISO_8859_1);
            o.b(0);
        } else {
            rejected++;
            return;
        }
        send(cmd + 1, msgId, o.toByteArray());
    }

    private boolean setCard(int op, String card) {
        synchronized (cards) {
            for (int i = 1; i < cards.length; i++) {
                if (op == 1 ? cards[i] == null : card.equals(cards[i])) {
                    cards[i] = op == 1 ? card : null;
                    return true;
                }
            }
        }
        return false;
    }

    private int minutes() {
        return (int) ((System.currentTimeMillis() - chargeStart) / msPerMinute);
    }

    /** energy so far in 0.01 kWh */
    private int chargedKwh100() {
        return minutes() * POWER_W / 600;
    }

    private int meter() {
        return 123400 + (status == CHARGING ? chargedKwh100() : 0);
    }

    /** Ends the running charge, keeps it as order 0 and returns its order number. */
    private byte[] finish(int stopCode) {
        int kwh = chargedKwh100();
        Out order = new Out().b(0).b(0).b(1).b(0).b(chargeType).n(chargeData, 4).n(chargeDelay, 2).n(kwh, 2)
                .b(0).b(stopCode).n(minutes(), 2).raw(chargeUser).n(kwh, 4).b(0).n(0, 2).raw(orderNo);
        synchronized (orders) {
            orders.add(0, order.toByteArray());
        }
        status = PLUGGED;
        return orderNo;
    }

    // ---- the pile's own requests ----

    /** The charge is ended at the pile (e.g. the plug was pulled): 0203 with the order number. */
    public void notifyStopCharge() {
        handler.post(() -> {
            if (status == CHARGING) {
                send(0x0203, nextMsgId++, new Out().b(1).raw(finish(0x12)).toByteArray());
            }
        });
    }

    /** A card is swiped at the pile: 0207 with its number, valid, and a balance of 100.00. */
    public void swipeCard(final String cardNo) {
        handler.post(() -> send(0x0207, nextMsgId++, new Out().hex(cardNo).b(0).n(10000, 4).toByteArray()));
    }

    /** The pile asks the phone for the time: 0201. */
    public void requestTime() {
        handler.post(() -> send(0x0201, nextMsgId++, new byte[0]));
    }

    private void send(int cmd, int msgId, byte[] payload) {
        Out f = new Out().raw("+C:".getBytes(StandardCharsets.ISO_8859_1)).b(payload.length + 9).n(cmd, 2).b(msgId).raw(payload);
        byte[] frame = f.toByteArray();
        int crc = crc(frame, frame.length);
        frame = f.b(crc & 0xFF).b(crc >> 8).toByteArray();
        if (!connected || !notifying) {
            return;
        }
        for (int i = 0; i < frame.length; i += notifySize) {
            byte[] chunk = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + notifySize));
            notifyChar.setValue(chunk);
            phone.onCharacteristicChanged(gatt, notifyChar, chunk);
        }
    }

    // ---- bytes ----

    private static byte[] bcd(Date date) {
        String s = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        byte[] out = new byte[7];
        for (int i = 0; i < 7; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static Date parseBcd(byte[] b) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss").parse(hex(b));
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X", x & 0xFF));
        }
        return s.toString();
    }

    /** big-endian payload writer */
    private static class Out extends ByteArrayOutputStream {
        Out b(int v) {
            write(v);
            return this;
        }

        Out n(long v, int size) {
            for (int i = size - 1; i >= 0; i--) {
                write((int) (v >> (8 * i)));
            }
            return this;
        }

        Out raw(byte[] bytes) {
            write(bytes, 0, bytes.length);
            return this;
        }

        Out hex(String h) {
            for (int i = 0; i + 1 < h.length(); i += 2) {
                write(Integer.parseInt(h.substring(i, i + 2), 16));
            }
            return this;
        }
    }
}

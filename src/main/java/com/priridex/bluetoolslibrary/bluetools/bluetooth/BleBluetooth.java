/*
 * Tracks one pile link in connectionState: scanning, connecting, connected, then services
 * discovered. startScan or scanAndConnect leads to connect. The GATT callback updates the state
 * and forwards events to the caller's BleGattCallback or, for later drops, to BleManager's
 * listener. Once services are discovered, a Connector made with withUuid enables notifications,
 * which sets the characteristic whose changes feed receive(). Connector.write queues 20-byte
 * packets and sends the first. Each onCharacteristicWrite success reports a count and sends the
 * next. The queue, sending flag, target characteristic, callback and count are shared under the
 * packets lock.
 */
package com.priridex.bluetoolslibrary.bluetools.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import com.priridex.bluetoolslibrary.bluetools.conn.SendCallBack;
import com.priridex.bluetoolslibrary.bluetools.exception.BleException;
import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.bluetools.manager.BleManager;
import com.priridex.bluetoolslibrary.bluetools.scan.MacScanCallback;
import com.priridex.bluetoolslibrary.bluetools.scan.PeriodScanCallback;
import com.priridex.bluetoolslibrary.bluetools.utils.HexUtil;
import com.priridex.bluetoolslibrary.bluetools.utils.SplicingDataUtils;
import com.priridex.bluetoolslibrary.protocol.Protocol;
import com.priridex.bluetoolslibrary.utils.SampleGattAttributes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;

/**
 * One link to one pile: LE scan, GATT connect, notify on the pile's notify characteristic and
 * writes in 20-byte packets. Notified bytes go through SplicingDataUtils.splitFrames,
 * Protocol.parse and Protocol.dispatch.
 */
public class BleBluetooth {

    private static final String TAG = "BleBluetooth";
    /** 蓝牙写入每包最多 20 字节 */
    private static final int PACKET_SIZE = 20;

    /**
     * The states are ordered so that >= STATE_CONNECTED means linked, which isConnected relies on.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_SCANNING = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_SERVICES_DISCOVERED = 4;

    /**
     * Volatile because the GATT callbacks write it on a binder thread while callers read it on
     * theirs.
     */
    private volatile int connectionState = STATE_DISCONNECTED;
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private BleGattCallback gattCallback;
    /**
     * Set by enableNotify; notifications from any other characteristic are ignored.
     */
    private UUID notifyUuid;

    /** 待写的分包、写入的特征值与回调，按 onCharacteristicWrite 逐包发送 */
    private final LinkedList<byte[]> packets = new LinkedList<>();
    private BluetoothGattCharacteristic writeCharacteristic;
    private SendCallBack sendCallBack;
    /**
     * Packets acknowledged in the current send, passed to onSuccess. Each write() resets it.
     */
    private int written;
    /** 有分包在写或待写，受 packets 锁保护 */
    private boolean sending;

    public BleBluetooth(Context context) {
        // The application context keeps this long-lived object from holding an activity.
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager.getAdapter();
    }

    public void enableBluetooth(Activity activity, int requestCode) {
        // Asks only when Bluetooth is off; the answer comes to the activity's onActivityResult
        // with requestCode.
        if (!bluetoothAdapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        }
    }

    /**
     * A PeriodScanCallback also gets this bluetooth and its timeout.
     */
    public boolean startScan(BluetoothAdapter.LeScanCallback callback) {
        if (callback instanceof PeriodScanCallback) {
            ((PeriodScanCallback) callback).setBluetooth(this).startTimeout();
        }
        // The state moves to SCANNING only from DISCONNECTED, so scanning while linked does not
        // lower it. If the scan fails to start, the timeout started above is cancelled.
        boolean started = bluetoothAdapter.startLeScan(callback);
        if (started && connectionState == STATE_DISCONNECTED) {
            connectionState = STATE_SCANNING;
        } else if (!started && callback instanceof PeriodScanCallback) {
            ((PeriodScanCallback) callback).cancelTimeout();
        }
        return started;
    }

    public void stopScan(BluetoothAdapter.LeScanCallback callback) {
        if (callback instanceof PeriodScanCallback) {
            ((PeriodScanCallback) callback).cancelTimeout();
        }
        bluetoothAdapter.stopLeScan(callback);
        // Stopping undoes only the scanning state; a connecting or connected state is left alone.
        if (connectionState == STATE_SCANNING) {
            connectionState = STATE_DISCONNECTED;
        }
    }

    /**
     * Scans for the device with this MAC and connects to it; no such device within timeout gives
     * onConnectFail.
     */
    public boolean scanAndConnect(String mac, long timeout, final boolean autoConnect, final BleGattCallback callback) {
        return startScan(new MacScanCallback(mac, timeout) {
            @Override
            public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // A found device is connected with the caller's callback, which then receives the
                // connection events.
                connect(device, autoConnect, callback);
            }

            @Override
            public void onScanTimeout() {
                callback.onConnectFail(new BleException("未扫描到设备"));
            }
        });
    }

    public synchronized BluetoothGatt connect(BluetoothDevice device, boolean autoConnect, BleGattCallback callback) {
        BleLog.info(TAG, "connect " + device.getAddress());
        // Stored before connectGatt because coreGattCallback calls it and may run before
        // connectGatt returns.
        gattCallback = callback;
        connectionState = STATE_CONNECTING;
        bluetoothGatt = device.connectGatt(context, autoConnect, coreGattCallback);
        return bluetoothGatt;
    }

    public void disconnect() {
        if (bluetoothGatt != null) {
            // Keeps the gatt object; the disconnected callback follows, and closeGatt releases it.
            bluetoothGatt.disconnect();
        }
    }

    public synchronized void closeGatt() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            // After this, Connector lookups find no characteristic and writes fail.
            bluetoothGatt = null;
        }
        connectionState = STATE_DISCONNECTED;
    }

    public boolean isConnected() {
        return connectionState >= STATE_CONNECTED;
    }

    public boolean isReady() {
        return connectionState == STATE_SERVICES_DISCOVERED;
    }

    /**
     * True from the start of a scan until the link is closed: the app reads it as "busy with or
     * linked to a pile".
     */
    public boolean isScanning() {
        // True in every state except DISCONNECTED.
        return connectionState != STATE_DISCONNECTED;
    }

    public Connector newConnector() {
        return new Connector();
    }

    /** 收到通知：拼包、拆帧、解析、分发 */
    private synchronized void receive(byte[] value) {
        // Each complete frame comes back as a hex string, is turned into bytes, parsed and
        // dispatched in order. The method is synchronized on this object, so it never overlaps
        // connect or closeGatt.
        for (String frame : new ArrayList<>(SplicingDataUtils.splitFrames(value))) {
            Protocol.dispatch(Protocol.parse(HexUtil.hexStringToBytes(frame)));
        }
    }

    private void writeNext() {
        byte[] packet;
        synchronized (packets) {
            // The packet is taken under the lock, but the GATT write is made outside it.
            packet = packets.poll();
        }
        if (packet == null) {
            return;
        }
        writeCharacteristic.setValue(packet);
        // If the write cannot be queued or the gatt is gone, the rest of the packets are dropped
        // and the failure is reported once. Clearing sending lets the next write() start at once.
        if (bluetoothGatt == null || !bluetoothGatt.writeCharacteristic(writeCharacteristic)) {
            SendCallBack callBack;
            synchronized (packets) {
                packets.clear();
                sending = false;
                callBack = sendCallBack;
            }
            callBack.onFailure(new BleException("写入失败"));
        }
    }

    private final BluetoothGattCallback coreGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BleLog.info(TAG, "onConnectionStateChange status " + status + " state " + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // the callback may come before connectGatt has returned
                bluetoothGatt = gatt;
                // isReady stays false until onServicesDiscovered succeeds.
                connectionState = STATE_CONNECTED;
                gattCallback.onConnectSuccess(gatt, status);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A send in progress fails first, with its callback taken under the lock and
                // called outside it.
                SendCallBack pending = null;
                synchronized (packets) {
                    packets.clear();
                    if (sending) {
                        sending = false;
                        pending = sendCallBack;
                    }
                }
                if (pending != null) {
                    pending.onFailure(new BleException("连接已断开"));
                }
                // A drop while still CONNECTING counts as a failed connect: the gatt is closed and
                // onConnectFail is called. Any other drop goes only to BleManager's status
                // listener, and the gatt stays open for the owner to close.
                boolean connecting = connectionState == STATE_CONNECTING;
                connectionState = STATE_DISCONNECTED;
                if (connecting) {
                    closeGatt();
                    gattCallback.onConnectFail(new BleException("连接失败，status=" + status));
                } else if (BleManager.getInstance().getConnectStatusListener() != null) {
                    BleManager.getInstance().getConnectStatusListener().onConnectStatusChanged(newState);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A failed discovery leaves the state at CONNECTED but is still forwarded with its
                // status.
                connectionState = STATE_SERVICES_DISCOVERED;
            }
            gattCallback.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (characteristic.getUuid().equals(notifyUuid)) {
                receive(characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A failed packet ends the whole send: the queue is cleared and the failure is
            // reported.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                SendCallBack callBack;
                synchronized (packets) {
                    packets.clear();
                    sending = false;
                    callBack = sendCallBack;
                }
                callBack.onFailure(new BleException("写入失败，status=" + status));
                return;
            }
            SendCallBack callBack;
            int count;
            boolean more;
            synchronized (packets) {
                callBack = sendCallBack;
                // E.g. 45 bytes make 3 packets; onSuccess gets 1, 2, then 3, and after the third
                // sending becomes false.
                count = ++written;
                more = !packets.isEmpty();
                // sending stays true while packets remain, so a write() arriving now only appends
                // to the queue.
                sending = more;
            }
            callBack.onSuccess(count);
            if (more) {
                writeNext();
            }
        }
    };

    /**
     * 按服务、特征值、描述符 UUID 操作已连接的设备
     */
    public class Connector {
        /**
         * Each Connector has its own UUIDs, but the packet queue and send state belong to the
         * enclosing BleBluetooth and are shared by all its connectors.
         */
        private UUID serviceUuid;
        private UUID characteristicUuid;
        private UUID descriptorUuid;

        public Connector withUuid(String service, String characteristic, String descriptor) {
            serviceUuid = UUID.fromString(service);
            characteristicUuid = UUID.fromString(characteristic);
            // A null descriptor falls back to SampleGattAttributes.clientConfigUuid.
            descriptorUuid = UUID.fromString(descriptor != null ? descriptor : SampleGattAttributes.clientConfigUuid);
            return this;
        }

        private BluetoothGattCharacteristic characteristic() {
            BluetoothGatt gatt = bluetoothGatt;
            // Looked up on each call from the current gatt; null when it is closed or lacks the
            // service.
            BluetoothGattService service = gatt == null ? null : gatt.getService(serviceUuid);
            return service == null ? null : service.getCharacteristic(characteristicUuid);
        }

        /**
         * Sends data in packets of at most 20 bytes, each after the previous one is written.
         */
        public boolean write(byte[] data, SendCallBack callBack, String uuid) {
            BluetoothGattCharacteristic characteristic = characteristic();
            // uuid must match the characteristic found, ignoring case; otherwise the callback gets
            // a failure and false is returned.
            if (characteristic == null || !characteristic.getUuid().toString().equalsIgnoreCase(uuid)) {
                callBack.onFailure(new BleException("未找到特征值：" + uuid));
                return false;
            }
            boolean idle;
            synchronized (packets) {
                // If a send is in progress, the new packets join its queue. The new characteristic
                // and callback then apply to the remaining acknowledgements, and the count starts
                // again from 0.
                idle = !sending;
                writeCharacteristic = characteristic;
                sendCallBack = callBack;
                written = 0;
                // E.g. 45 bytes split into byte ranges [0,20), [20,40) and [40,45).
                for (int i = 0; i < data.length; i += PACKET_SIZE) {
                    packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + PACKET_SIZE)));
                }
                // Empty data while idle leaves sending false. Nothing is written and no callback
                // runs, yet true is returned.
                sending = !idle || !packets.isEmpty();
            }
            if (idle) {
                writeNext();
            }
            return true;
        }

        /**
         * Turns on notification for the characteristic and writes its client configuration
         * descriptor; what it notifies goes to the receive path.
         */
        public boolean enableNotify() {
            BluetoothGattCharacteristic characteristic = characteristic();
            // Notifications are first enabled on this side. notifyUuid is set only once that
            // succeeds, so incoming changes are routed to receive.
            if (characteristic == null || !bluetoothGatt.setCharacteristicNotification(characteristic, true)) {
                return false;
            }
            notifyUuid = characteristicUuid;
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUuid);
            if (descriptor == null) {
                return false;
            }
            // This descriptor write asks the device to start notifying. The return value only
            // tells whether the write was started; the result arrives later.
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            return bluetoothGatt.writeDescriptor(descriptor);
        }
    }
}

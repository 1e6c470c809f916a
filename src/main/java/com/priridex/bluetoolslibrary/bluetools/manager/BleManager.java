/*
 * A process-wide facade for one BLE link: getInstance hands out a lazily created singleton, and
 * init must run first to build the shared BleBluetooth and the exception handler. The public
 * methods then forward scanning, connecting, writing and notification calls to that BleBluetooth.
 * Writes go through a connector bound to a fixed service and characteristic pair, and write
 * failures are passed to the exception handler. Apart from isConnected and close, every forwarding
 * method dereferences bluetooth without a check, so calling them before init throws
 * NullPointerException.
 */
package com.priridex.bluetoolslibrary.bluetools.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.priridex.bluetoolslibrary.bluetools.bluetooth.BleBluetooth;
import com.priridex.bluetoolslibrary.bluetools.bluetooth.BleGattCallback;
import com.priridex.bluetoolslibrary.bluetools.conn.SendCallBack;
import com.priridex.bluetoolslibrary.bluetools.exception.BleException;
import com.priridex.bluetoolslibrary.bluetools.exception.hanlder.DefaultBleExceptionHandler;
import com.priridex.bluetoolslibrary.bluetools.scan.PeriodScanCallback;
import com.priridex.bluetoolslibrary.protocol.Versions;

public class BleManager {

    private static BleManager instance;

    /**
     * This field is static, so it is shared by every instance; a second init reuses it instead of
     * creating a new one.
     */
    private static BleBluetooth bluetooth;

    private Context appContext;

    private DefaultBleExceptionHandler exceptionHandler;
    //连接状态监听
    private OnConnectStatusListener connectStatusListener;

    /**
     * Creates the instance on the first call, with no synchronization.
     */
    public static BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    // 连接设备
    private void connectGatt(BluetoothDevice device, boolean autoConnect, BleGattCallback callback) {
        bluetooth.connect(device, autoConnect, callback);
    }

    //把通用协议下发
    private boolean write(String serviceUuid, String characteristicUuid, byte[] data, SendCallBack sendCallBack) {
        // Builds a fresh connector for each write and returns the connector's write result; the
        // outcome arrives later through sendCallBack.
        return bluetooth.newConnector().withUuid(serviceUuid, characteristicUuid, null).write(data, sendCallBack, characteristicUuid);
    }

    // 周期检测
    private boolean scanPeriodically(PeriodScanCallback periodScanCallback) {
        return bluetooth.startScan(periodScanCallback);
    }

    //按设备mac地址连接
    private boolean connectMacGatt(String mac, long timeout, boolean autoConnect, BleGattCallback callback) {
        return bluetooth.scanAndConnect(mac, timeout, autoConnect, callback);
    }

    /**
     * Passes the plain LeScanCallback straight through, unlike startPeriodScan, which takes a
     * PeriodScanCallback.
     */
    public void startScan(BluetoothAdapter.LeScanCallback callback) {
        bluetooth.startScan(callback);
    }

    public void stopScan(BluetoothAdapter.LeScanCallback callback) {
        bluetooth.stopScan(callback);
    }

    /**
     * 连接设备
     */
    public void connectDevice(BluetoothDevice bleDevice, boolean autoconnect, BleGattCallback callback) {
        connectGatt(bleDevice, autoconnect, callback);
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Only the application context is kept here, while BleBluetooth and the exception handler
        // below receive the context exactly as passed.
        appContext = context.getApplicationContext();
        if (bluetooth == null) {
            bluetooth = new BleBluetooth(context);
        }
        // Enabling Bluetooth is only requested when the context is an Activity.
        if (context instanceof Activity) {
            // The 1 is the request code handed to BleBluetooth's enable request.
            bluetooth.enableBluetooth((Activity) context, 1);
        }
        // Recreated on every init, replacing any earlier handler.
        exceptionHandler = new DefaultBleExceptionHandler(context);
        Versions.version = "1.00";
    }

    /**
     * 处理异常
     */
    public void handleException(BleException exception) {
        exceptionHandler.handleException(exception);

    }

    /**
     * A null argument is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    public void setConnectStatusListener(OnConnectStatusListener connectStatusListener) {
        if (connectStatusListener != null) {
            this.connectStatusListener = connectStatusListener;
        }

    }


    /**
     * 把通用协议下发
     */
    public void sendData(byte[] data) {
        // Fixed service and characteristic UUIDs. A failed write is logged and then passed to the
        // exception handler.
        write("0000ffe5-0000-1000-8000-00805f9b34fb",
                "0000ffe9-0000-1000-8000-00805f9b34fb", data, new SendCallBack() {
                    @Override
                    public void onSuccess(int current) {
                        Log.i("BleManager", "write is success");
                    }

                    @Override
                    public void onFailure(BleException exception) {
                        Log.i("BleManager", exception.toString());
                        handleException(exception);
                    }
                });

    }

    /**
     * 周期检测
     */
    public boolean startPeriodScan(PeriodScanCallback callback) {
        return scanPeriodically(callback);
    }

    /**
     * 按设备mac地址连接
     */
    public boolean connectByMac(String mac, long timeOut, boolean autoConnect, BleGattCallback callback) {
        return connectMacGatt(mac, timeOut, autoConnect, callback);
    }

    public OnConnectStatusListener getConnectStatusListener() {
        if (this.connectStatusListener != null) {
            return this.connectStatusListener;
        }
        return null;
    }

    /**
     * Disconnects before closing the GATT. An exception from closeGatt is printed and swallowed,
     * and nothing happens before init.
     */
    public void close() {
        if (bluetooth != null) {
            bluetooth.disconnect();
            try {
                bluetooth.closeGatt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnConnectStatusListener {
        /**
         * 连接状态变更时回调
         */
        void onConnectStatusChanged(int connectStatus);
    }


    /**
     * 是否连接
     */
    public boolean isConnected() {
        // This is the only status query that tolerates a missing init: it reports false instead of
        // throwing.
        return bluetooth != null ? bluetooth.isConnected() : false;

    }

    /**
     * 是否READY
     */
    public boolean isReady() {

        return bluetooth.isReady();

    }

    /**
     * 是否扫描
     */
    public boolean isScanning() {

        return bluetooth.isScanning();
    }

    /**
     * 是否通知
     */
    public boolean isNotifying() {
        // Builds a connector on a fixed service and characteristic pair and returns the result of
        // enableNotify on it. This pair differs from the one sendData writes to.
        return bluetooth.newConnector().withUuid("0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe4-0000-1000-8000-00805f9b34fb", null).enableNotify();

    }
}

/*
 * A scan callback that waits for the device whose address matches a given MAC, ignoring case, then
 * stops the scan and reports that device once through onDeviceFound. The scan is stopped through
 * the BleBluetooth inherited from PeriodScanCallback, so setBluetooth must have been called before
 * a match arrives.
 */
package com.priridex.bluetoolslibrary.bluetools.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MacScanCallback extends PeriodScanCallback {

    private String targetMac;
    /**
     * Set on the first match so that any later scan result for the same address is ignored and
     * onDeviceFound runs only once.
     */
    private AtomicBoolean found;

    public abstract void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord);


    public MacScanCallback(String targetMac, long timeoutMillis) {
        super(timeoutMillis);
        this.found = new AtomicBoolean(false);
        this.targetMac = targetMac;
        // The check runs after the fields are assigned, but the throw still prevents construction
        // with a null MAC.
        if (targetMac == null) {
            throw new IllegalArgumentException("start scan, mac can not be null!");
        }
    }


    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        // The comparison is case-insensitive, so a lower-case target matches an upper-case
        // reported address.
        if (bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getAddress()) && !this.found.get() && this.targetMac.equalsIgnoreCase(bluetoothDevice.getAddress())) {
            this.found.set(true);
            this.bluetooth.stopScan((BluetoothAdapter.LeScanCallback) this);
            onDeviceFound(bluetoothDevice, rssi, scanRecord);
        }
    }
}

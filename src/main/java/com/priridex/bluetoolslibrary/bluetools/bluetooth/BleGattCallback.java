/*
 * Adds two connection outcomes to the platform GATT callback: onConnectSuccess receives the gatt
 * and a status, and onConnectFail receives a BleException instead of a thrown error.
 */
package com.priridex.bluetoolslibrary.bluetools.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import com.priridex.bluetoolslibrary.bluetools.exception.BleException;

/**
 * 连接回调：连接成功、连接失败；发现服务走 BluetoothGattCallback.onServicesDiscovered
 */
public abstract class BleGattCallback extends BluetoothGattCallback {

    public abstract void onConnectSuccess(BluetoothGatt gatt, int status);

    public abstract void onConnectFail(BleException exception);
}

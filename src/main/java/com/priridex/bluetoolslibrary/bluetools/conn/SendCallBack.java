/*
 * Packet-level write results: success reports one packet number, and failure delivers the error as
 * a BleException.
 */
package com.priridex.bluetoolslibrary.bluetools.conn;

import com.priridex.bluetoolslibrary.bluetools.exception.BleException;

/**
 * 写数据回调，current 为已写完的分包序号（从1开始）
 */
public interface SendCallBack {

    void onSuccess(int current);

    void onFailure(BleException exception);
}

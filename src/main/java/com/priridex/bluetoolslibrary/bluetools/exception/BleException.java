/*
 * A checked exception whose only content is the description passed in.
 */
package com.priridex.bluetoolslibrary.bluetools.exception;

/**
 * 蓝牙传输异常：连接失败、扫描超时、写入失败，交给回调而不是抛出
 */
public class BleException extends Exception {

    public BleException(String description) {
        super(description);
    }
}

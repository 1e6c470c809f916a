/*
 * Because it is unchecked, it needs no throws clause; the two-argument constructor keeps the
 * underlying cause in the stack trace.
 */
package com.priridex.bluetoolslibrary.exceptions;

/**
 * 协议层异常：编解码、校验、任务调度出错时抛出
 */
public class BleException extends RuntimeException {

    public BleException(String message) {
        super(message);
    }

    public BleException(String message, Throwable cause) {
        super(message, cause);
    }
}

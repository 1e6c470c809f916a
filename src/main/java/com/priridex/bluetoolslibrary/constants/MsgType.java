/*
 * Request has ordinal 0 and Response has ordinal 1, in declaration order.
 */
package com.priridex.bluetoolslibrary.constants;

/**
 * 报文类型：请求或应答
 */
public enum MsgType {
    Request,
    Response
}

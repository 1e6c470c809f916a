package com.priridex.bluetoolslibrary.protocol;

/**
 * 编码
 */
public interface Encoder {

    <T> byte[] encode(T t);
}

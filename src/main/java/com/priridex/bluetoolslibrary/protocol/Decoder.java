package com.priridex.bluetoolslibrary.protocol;

/**
 * 解码
 */
public interface Decoder {

    <C,R> R decode(C c);
}

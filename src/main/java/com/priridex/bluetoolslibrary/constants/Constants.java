/*
 * Global settings: a default timeout of 5000 ms and a boolean enabled flag, both public, static
 * and mutable.
 */
package com.priridex.bluetoolslibrary.constants;

/**
 * 常量值
 */
public class Constants {

    /**
     * 默认超时时间
     */
    public static Integer defaultTimeout = 5 * 1000;

    public static boolean enabled = true;

}

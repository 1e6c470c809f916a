package com.priridex.app.util;

import java.util.Map;

/**
 * Reverse look-ups in maps.
 */
public class HashMapUtil {

    /**
     * The first key mapped to value, or null when none is.
     */
    public static <K, V> K getKeyByValue(Map<K, V> map, V value) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            V v = entry.getValue();
            if (v == value || (v != null && v.equals(value))) {
                return entry.getKey();
            }
        }
        return null;
    }
}

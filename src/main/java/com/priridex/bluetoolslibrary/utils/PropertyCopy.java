/*
 * Walks src's class chain up to Object, excluding Object itself, and copies by reflection every
 * non-static, non-final field declared by each class that dst also extends.
 */
package com.priridex.bluetoolslibrary.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 把 src 的字段值复制到 dst 中同一声明类的字段（报文头字段、同类型应答的全部字段）
 */
public class PropertyCopy {

    public static void copy(Object src, Object dst) {
        for (Class<?> c = src.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            // Classes that dst does not share are skipped, so a subclass reply copied into a
            // base-type dst transfers only the base fields.
            if (!c.isInstance(dst)) {
                continue;
            }
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
                    continue;
                }
                try {
                    // setAccessible lets private fields be copied too; an access failure is
                    // rethrown as an IllegalStateException.
                    f.setAccessible(true);
                    f.set(dst, f.get(src));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static void copyProperties(Object src, Object dst) {
        copy(src, dst);
    }
}

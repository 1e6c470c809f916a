/*
 * Runtime-retained annotation that marks a type with the CommandType it corresponds to; @Inherited
 * carries it to subclasses, and only types can bear it.
 */
package com.priridex.bluetoolslibrary.protocol;

import com.priridex.bluetoolslibrary.constants.CommandType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 命令注解
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Command {

    CommandType commandType();
}

/*
 * A method marker kept at runtime whose required dataSource value names a routing key; it can only
 * be placed on methods.
 */
package com.lantenex.druid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在方法上,指定该方法使用的数据源名
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TargetDataSource {
    String dataSource();
}

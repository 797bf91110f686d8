/*
 * Returns an unconfigured DruidDataSource through a static factory and a build call, so every pool
 * setting must be applied afterwards.
 */
package com.lantenex.druid;

import com.alibaba.druid.pool.DruidDataSource;

/**
 * 创建DruidDataSource,属性由@ConfigurationProperties绑定
 */
public class DruidDataSourceBuilder {

    public static DruidDataSourceBuilder create() {
        return new DruidDataSourceBuilder();
    }

    public DruidDataSource build() {
        return new DruidDataSource();
    }
}

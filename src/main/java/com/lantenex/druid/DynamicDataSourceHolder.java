/*
 * Keeps one data source key per thread: it is set before work, read while choosing a pool, and
 * removed afterwards so that a pooled thread carries no stale key.
 */
package com.lantenex.druid;

/**
 * 保存当前线程的数据源名,供DynamicDataSource路由使用
 */
public class DynamicDataSourceHolder {

    private static final ThreadLocal<String> contextHolder = new ThreadLocal<>();

    public static void setDataSource(String dataSource) {
        contextHolder.set(dataSource);
    }

    public static String getDataSource() {
        return contextHolder.get();
    }

    public static void clearDataSource() {
        contextHolder.remove();
    }
}

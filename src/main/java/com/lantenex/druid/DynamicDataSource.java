/*
 * Routes each connection request to the target data source whose key DynamicDataSourceHolder
 * currently holds; DynamicDataSourceAspect sets that key before annotated methods and clears it
 * after them.
 */
package com.lantenex.druid;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

//继承AbstractRoutingDataSource,重写determineCurrentLookupKey.其中targetDataSources是map结构,可以放置多个数据库地址,
// 通过在service方法上添加注解,配置aop来动态切换数据源.
public class DynamicDataSource extends AbstractRoutingDataSource {
    @Override
    protected Object determineCurrentLookupKey() {
        // 引入DataSourceHolder 后继承 AbstractRoutingDataSource 必须重写 determineCurrentLookupKey()方法.
        String lookupKey = DynamicDataSourceHolder.getDataSource();
        System.out.println("------------lookupKey---------"+lookupKey);
        return lookupKey;
    }
}

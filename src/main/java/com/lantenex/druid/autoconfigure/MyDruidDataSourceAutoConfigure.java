/*
 * Builds the Druid pool as the DataSource bean, created only when no other DataSource bean exists.
 * Any connection settings the builder left null are filled from scm.datasource.druid.* properties
 * in the Environment. The stat filter is enabled unless monitoring is explicitly turned off.
 */
package com.lantenex.druid.autoconfigure;

import com.alibaba.druid.pool.DruidDataSource;
import com.lantenex.druid.DruidDataSourceBuilder;

import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;

/**
 *阿里数据库连接池配置类
 */
public class MyDruidDataSourceAutoConfigure {

    /**
     * 将数据源加入Spring
     * @ConditionalOnMissingBean: 当容器中没有当前注解类型的实例时
     * @ConfigurationProperties: 使用JavaBean的形式封装配置信息
     * @param env 环境变量
     * @return 数据源实例
     */
    @Bean
    @ConfigurationProperties("scm.datasource.druid")
    @ConditionalOnMissingBean //@ConditionalOnMissingBean: 当bean容器没有该配置类bean的容错机制
    public DataSource dataSource(Environment env) {
        // @ConfigurationProperties binds scm.datasource.druid.* to the returned object, so bound
        // values can replace what is set in this method.
        DruidDataSource dataSource = DruidDataSourceBuilder.create().build();

        System.out.println("==========================================================================");
        // Each of the four settings is copied only while it is still null, so a value the builder
        // already set is kept.
        if (dataSource.getUsername() == null) {
            dataSource.setUsername(env.getProperty("scm.datasource.druid.username"));
        }
        if (dataSource.getPassword() == null) {
            dataSource.setPassword(env.getProperty("scm.datasource.druid.password"));
        }
        if (dataSource.getUrl() == null) {
            dataSource.setUrl(env.getProperty("scm.datasource.druid.url"));
        }
        if (dataSource.getDriverClassName() == null) {
            dataSource.setDriverClassName(env.getProperty("scm.datasource.druid.driver-class-name"));
        }
        //开启监控 filters: stat
        if(!"false".equals(env.getProperty("scm.datasource.druid.StatViewServlet.enabled"))){
            try {
                dataSource.setFilters("stat");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dataSource;
    }

}

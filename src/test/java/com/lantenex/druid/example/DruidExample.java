/*
 * A demo Spring Boot application that scans all of com.lantenex.druid and prints the chosen
 * DataSource class, plus its filter class names when it is a Druid pool. It also prints the JDBC
 * URLs reached by a plain call and by a cluster-marked call. Under the dynamic profile, two Druid
 * pools bound from the master and cluster properties are wrapped in a primary DynamicDataSource
 * that defaults to master. Without that profile, both printed URLs come from the same injected
 * source.
 */
package com.lantenex.druid.example;

import com.alibaba.druid.pool.DruidDataSource;
import com.lantenex.druid.DruidDataSourceBuilder;
import com.lantenex.druid.DynamicDataSource;
import com.lantenex.druid.TargetDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

/**
 * 示例: 启动Spring Boot应用,打印数据源及其连接的URL
 */
@SpringBootApplication(scanBasePackages = "com.lantenex.druid")
public class DruidExample {

    public static void main(String[] args) throws SQLException {
        try (ConfigurableApplicationContext context = SpringApplication.run(DruidExample.class, args)) {
            DataSource dataSource = context.getBean(DataSource.class);
            System.out.println("DataSource: " + dataSource.getClass().getName());
            // Only a Druid pool has filter class names to print, so other DataSource types skip
            // this line.
            if (dataSource instanceof DruidDataSource) {
                System.out.println("filters: " + ((DruidDataSource) dataSource).getFilterClassNames());
            }
            UrlReader reader = context.getBean(UrlReader.class);
            System.out.println("url: " + reader.url());
            System.out.println("cluster url: " + reader.clusterUrl());
        }
    }

    // profile dynamic: 主从两个数据源,由DynamicDataSource路由,默认master
    @Configuration
    @Profile("dynamic")
    public static class DynamicConfig {
        @Bean
        @ConfigurationProperties("master")
        public DataSource master() {
            // Returns an empty pool, and @ConfigurationProperties then binds the master.*
            // properties onto it.
            return DruidDataSourceBuilder.create().build();
        }

        @Bean
        @ConfigurationProperties("cluster")
        public DataSource cluster() {
            return DruidDataSourceBuilder.create().build();
        }

        @Bean
        @Primary
        public DynamicDataSource dataSource() {
            DynamicDataSource dynamic = new DynamicDataSource();
            // Inside a @Configuration class these calls go through its proxy, so the existing
            // master and cluster beans become the targets instead of new pools.
            dynamic.setTargetDataSources(Map.of("master", master(), "cluster", cluster()));
            // The test expects unmarked calls to reach master through this default.
            dynamic.setDefaultTargetDataSource(master());
            return dynamic;
        }
    }

    @Component
    public static class UrlReader {
        private final DataSource dataSource;

        public UrlReader(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        public String url() throws SQLException {
            // Opens and closes a connection on each call; the URL from its metadata shows which
            // database was actually reached.
            try (Connection connection = dataSource.getConnection()) {
                return connection.getMetaData().getURL();
            }
        }

        @TargetDataSource(dataSource = "cluster")
        public String clusterUrl() throws SQLException {
            // The cluster key set around clusterUrl is still on the thread while this inner url()
            // runs, so its connection comes from cluster.
            return url();
        }
    }
}

package com.lantenex.druid.example;

import com.alibaba.druid.pool.DruidDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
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
            if (dataSource instanceof DruidDataSource) {
                System.out.println("filters: " + ((DruidDataSource) dataSource).getFilterClassNames());
            }
            System.out.println("url: " + context.getBean(UrlReader.class).url());
        }
    }

    @Component
    public static class UrlReader {
        private final DataSource dataSource;

        public UrlReader(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        public String url() throws SQLException {
            try (Connection connection = dataSource.getConnection()) {
                return connection.getMetaData().getURL();
            }
        }
    }
}

/*
 * Starts real non-web Spring Boot applications with auto-configuration and command-line properties
 * under scm.datasource.druid, then inspects the resulting DataSource bean. It checks that url and
 * username reach a Druid pool that opens a working H2 connection. It checks that a StatFilter is
 * present unless StatViewServlet.enabled is false. It also checks that the application's own
 * DataSource bean is the one returned when the application defines one.
 */
package com.lantenex.druid.autoconfigure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.druid.filter.stat.StatFilter;
import com.alibaba.druid.pool.DruidDataSource;

import java.sql.Connection;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.datasource.SimpleDriverDataSource;

class MyDruidDataSourceAutoConfigureTest {

    @EnableAutoConfiguration
    static class App {
    }

    static class OwnDataSourceApp extends App {
        /**
         * Static so the test can compare object identity with the bean the context returns.
         */
        static final DataSource OWN = new SimpleDriverDataSource();

        @Bean
        DataSource ownDataSource() {
            return OWN;
        }
    }

    private static ConfigurableApplicationContext run(Class<?> app, String... args) {
        // NONE stops a web server from starting, so each test only needs a context it can close.
        return new SpringApplicationBuilder(app).web(WebApplicationType.NONE).run(args);
    }

    @Test
    void buildsDruidPoolWithStatFilter() throws Exception {
        try (ConfigurableApplicationContext context = run(App.class,
                "--scm.datasource.druid.url=jdbc:h2:mem:auto", "--scm.datasource.druid.username=sa")) {
            DruidDataSource dataSource = (DruidDataSource) context.getBean(DataSource.class);
            assertEquals("jdbc:h2:mem:auto", dataSource.getUrl());
            assertEquals("sa", dataSource.getUsername());
            // With no StatViewServlet setting, the proxy filter list must still hold a stat
            // filter.
            assertTrue(dataSource.getProxyFilters().stream().anyMatch(StatFilter.class::isInstance));
            try (Connection connection = dataSource.getConnection()) {
                // Opening a connection shows that the bound url reached the driver, not just the
                // pool's field.
                assertEquals("jdbc:h2:mem:auto", connection.getMetaData().getURL());
            }
        }
    }

    @Test
    void noFilterWhenStatViewServletDisabled() {
        try (ConfigurableApplicationContext context = run(App.class, "--scm.datasource.druid.url=jdbc:h2:mem:auto",
                "--scm.datasource.druid.StatViewServlet.enabled=false")) {
            // Disabling StatViewServlet leaves the proxy filter list completely empty.
            assertTrue(((DruidDataSource) context.getBean(DataSource.class)).getProxyFilters().isEmpty());
        }
    }

    @Test
    void backsOffForApplicationDataSource() {
        try (ConfigurableApplicationContext context = run(OwnDataSourceApp.class,
                "--scm.datasource.druid.url=jdbc:h2:mem:auto")) {
            // assertSame rather than a type check, because the single DataSource bean must be the
            // application's own object.
            assertSame(OwnDataSourceApp.OWN, context.getBean(DataSource.class));
        }
    }
}

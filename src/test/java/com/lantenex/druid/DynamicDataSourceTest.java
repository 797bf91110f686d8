/*
 * Boots a plain Spring context with aspect proxying and wires a DynamicDataSource over two
 * in-memory H2 databases, with master as the default. It then checks routing through the example
 * UrlReader: an unmarked call must reach master, and a cluster-marked call must reach cluster. The
 * thread's key must be empty afterwards, both after a normal annotated call and after one that
 * throws.
 */
package com.lantenex.druid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lantenex.druid.example.DruidExample.UrlReader;

import java.sql.SQLException;
import java.util.Map;

import javax.sql.DataSource;

import org.h2.Driver;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.datasource.SimpleDriverDataSource;

class DynamicDataSourceTest {

    @EnableAspectJAutoProxy
    @Import({DynamicDataSourceAspect.class, UrlReader.class, Failing.class})
    static class Config {
        @Bean
        DynamicDataSource dataSource() {
            DataSource master = new SimpleDriverDataSource(new Driver(), "jdbc:h2:mem:master");
            DynamicDataSource dynamic = new DynamicDataSource();
            dynamic.setTargetDataSources(Map.of("master", master,
                    "cluster", new SimpleDriverDataSource(new Driver(), "jdbc:h2:mem:cluster")));
            // With no key on the thread, url() is expected to land on this master source.
            dynamic.setDefaultTargetDataSource(master);
            return dynamic;
        }
    }

    /**
     * Annotated bean whose only method always throws, used to test cleanup on the exception path.
     */
    static class Failing {
        @TargetDataSource(dataSource = "cluster")
        public void fail() {
            throw new IllegalStateException("fail");
        }
    }

    @Test
    void markedMethodRoutesToItsTargetAndKeyIsCleared() throws SQLException {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Config.class)) {
            UrlReader reader = context.getBean(UrlReader.class);
            assertEquals("jdbc:h2:mem:master", reader.url());
            assertEquals("jdbc:h2:mem:cluster", reader.clusterUrl());
            // A key left over here would send later calls on this thread to cluster.
            assertNull(DynamicDataSourceHolder.getDataSource());
            // The method throws while the cluster key is active, and the next line checks that the
            // key was still removed.
            assertThrows(IllegalStateException.class, context.getBean(Failing.class)::fail);
            assertNull(DynamicDataSourceHolder.getDataSource());
        }
    }
}

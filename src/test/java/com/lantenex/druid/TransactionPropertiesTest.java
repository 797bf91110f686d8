/*
 * Runs the same checks against both the master and cluster TransactionProperties implementations.
 * A semicolon-separated name=value string given to setTransactionAttributes must come back from
 * getAttributes with the caller's entries kept. Defaults for * and select* must be added only
 * where the caller gave none.
 */
package com.lantenex.druid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lantenex.druid.clusters.ClusterTransactionProperties;
import com.lantenex.druid.master.MasterTransactionProperties;

import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class TransactionPropertiesTest {

    private final List<TransactionProperties> parsers =
            List.of(new MasterTransactionProperties(), new ClusterTransactionProperties());

    @Test
    void keepsCallerEntriesAndAddsDefaults() {
        for (TransactionProperties parser : parsers) {
            parser.setTransactionAttributes("save*=PROPAGATION_REQUIRED;update*=PROPAGATION_REQUIRED");
            Properties attributes = parser.getAttributes();
            // The two caller entries plus the two defaults for * and select* give four.
            assertEquals(4, attributes.size());
            assertEquals("PROPAGATION_REQUIRED", attributes.getProperty("save*"));
            assertEquals("PROPAGATION_REQUIRED", attributes.getProperty("update*"));
            assertEquals("PROPAGATION_REQUIRED,-Exception", attributes.getProperty("*"));
            assertEquals("PROPAGATION_REQUIRED,-Exception,readOnly", attributes.getProperty("select*"));
        }
    }

    @Test
    void callerSelectIsNotOverwritten() {
        for (TransactionProperties parser : parsers) {
            parser.setTransactionAttributes("select*=PROPAGATION_SUPPORTS");
            Properties attributes = parser.getAttributes();
            // The caller's select* entry wins over the read-only default, while * is still filled
            // in.
            assertEquals("PROPAGATION_SUPPORTS", attributes.getProperty("select*"));
            assertEquals("PROPAGATION_REQUIRED,-Exception", attributes.getProperty("*"));
        }
    }
}

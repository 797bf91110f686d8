/*
 * Parses "pattern=attributes" pairs separated by ";" into Properties, the same way
 * ClusterTransactionProperties does.
 */
package com.lantenex.druid.master;

import com.lantenex.druid.TransactionProperties;

import java.util.Properties;

/**
 * 事务属性设置
 *
 */

public  class MasterTransactionProperties extends TransactionProperties {

    /** 解析事务属性 */
    @Override
    public Properties parseTransactionAttributes(String str) {
        Properties properties = new Properties();
        String[] attributes  = str.split(";");
        for(String attribute:attributes) {
            // A trailing ";" is harmless because split drops trailing empty strings, but a null
            // input string throws.
            String[] attributeItems = attribute.split("=");
            String method = attributeItems[0];
            String transaction = attributeItems[1];
            properties.setProperty(method, transaction);
        }
        // Defaults are added only for missing patterns: a plain "*" becomes required with rollback
        // on Exception, and "select*" also becomes read-only.
        if(null==properties.get("*")) {
            properties.setProperty("*", "PROPAGATION_REQUIRED,-Exception");
        }
        if(null==properties.get("select*")) {
            properties.setProperty("select*", "PROPAGATION_REQUIRED,-Exception,readOnly");
        }
        return properties;
    }
}

/*
 * Stores a raw transaction-attribute string and leaves its parsing to subclasses. getAttributes
 * parses the string again on every call, so if the setter has not run yet, the parser receives
 * null.
 */
package com.lantenex.druid;

import java.util.Properties;

/**
 * 事务属性设置
 *
 */

public abstract class TransactionProperties {
    /** 事务属性字符串*/
    private String transactionAttributes;

    /** 解析事务属性 */
    public abstract Properties parseTransactionAttributes(String transactionAttributes);

    public void setTransactionAttributes(String str) {
        this.transactionAttributes = str;

    }
    public String getTransactionAttributes() {
        return transactionAttributes;
    }
    /** 解析事务属性 */
    public Properties getAttributes(){
        return parseTransactionAttributes(getTransactionAttributes());
    }
}

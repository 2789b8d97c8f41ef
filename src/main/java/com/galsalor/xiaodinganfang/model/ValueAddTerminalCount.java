/*
 * Holds four terminal counts that Jackson binds from the JSON keys All, Used, Overdue and NoUsed;
 * any key absent from the JSON leaves its int field at 0.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ValueAddTerminalCount {

    @JsonProperty("All")
    private int allCount;

    @JsonProperty("Used")
    private int usedCount;

    /**
     * The JSON key Overdue is carried under the Java name expiredCount, and its getter and setter
     * use that name too.
     */
    @JsonProperty("Overdue")
    private int expiredCount;

    @JsonProperty("NoUsed")
    private int noUsedCount;

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    public int getExpiredCount() {
        return expiredCount;
    }

    public void setExpiredCount(int expiredCount) {
        this.expiredCount = expiredCount;
    }

    public int getNoUsedCount() {
        return noUsedCount;
    }

    public void setNoUsedCount(int noUsedCount) {
        this.noUsedCount = noUsedCount;
    }
}

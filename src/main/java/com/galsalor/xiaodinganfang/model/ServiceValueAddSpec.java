/*
 * Read-only specification of a value-added service or package that Jackson fills: float prices,
 * description lines, validity in days and the contained services.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 增值服务(或套餐)的规格
 */
public class ServiceValueAddSpec {

    /**
     * The SpecId key fills specID, and the id is kept as a string.
     */
    @JsonProperty("SpecId")
    private String specID;

    @JsonProperty("SpecName")
    private String specName;

    //售价
    @JsonProperty("SalePrice")
    private float salePrice;

    //市场价
    @JsonProperty("MarketPrice")
    private float marketPrice;

    //规格说明，每条一行
    @JsonProperty("Detail")
    private List<String> detail;

    //套餐有效期(天)
    @JsonProperty("Time")
    private int time;

    //套餐包含的服务
    @JsonProperty("Content")
    private List<ServiceContentData> content;

    public String getSpecID() {
        return specID;
    }

    public String getSpecName() {
        return specName;
    }

    /**
     * Held as the nearest float rather than an exact decimal, so 19.9 is only approximate; format
     * it before showing it.
     */
    public float getSalePrice() {
        return salePrice;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    /**
     * Null when the reply has no Detail key, which is not the same as an empty list.
     */
    public List<String> getDetail() {
        return detail;
    }

    public int getTime() {
        return time;
    }

    public List<ServiceContentData> getContent() {
        return content;
    }
}

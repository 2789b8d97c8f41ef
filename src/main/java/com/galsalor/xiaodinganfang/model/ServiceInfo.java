/*
 * Read-only service description that Jackson fills from capitalised keys. It is Serializable, so
 * an instance can be passed between screens.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 可购买的服务(基础、综合)
 */
public class ServiceInfo implements Serializable {

    @JsonProperty("ServiceID")
    private int serviceID;

    @JsonProperty("ServiceName")
    private String serviceName;

    //价格，原样作为表单字段提交
    @JsonProperty("ServicePrice")
    private String servicePrice;

    //服务期限
    @JsonProperty("ServiceTerm")
    private String serviceTerm;

    /**
     * The JSON key ServiceIntroduce fills serviceContent, so the getter name differs from the key.
     */
    @JsonProperty("ServiceIntroduce")
    private String serviceContent;

    //数字字符串，如 "2"
    @JsonProperty("ServiceType")
    private String serviceType;

    public int getServiceID() {
        return serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * The raw string is returned, so no float rounding happens between parsing and resubmission.
     */
    public String getServicePrice() {
        return servicePrice;
    }

    public String getServiceTerm() {
        return serviceTerm;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    /**
     * Compare with equals("2") or parse it first; == compares string references.
     */
    public String getServiceType() {
        return serviceType;
    }
}

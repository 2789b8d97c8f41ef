/*
 * Serializable bean with no JSON annotations, filled through its setters, so a whole item can be
 * put in an Intent extra or posted as an event.
 */
package com.galsalor.xiaodinganfang.model;

import java.io.Serializable;
import java.util.List;

/**
 * 监控列表中的一个终端，经 Intent 和 EventBus 传递
 */
public class MonitorItem implements Serializable {

    //终端 ID
    private int id;
    private String name;
    private String imageUrl;
    private String address;
    private String time;
    /**
     * Write-only in this class: setDeviceIds stores the list by reference and nothing here reads
     * it back.
     */
    private List<Integer> deviceIds;
    //终端状态
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDeviceIds(List<Integer> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

/*
 * Region tree node: each level carries its ID, its name and a Son list of children of the same
 * type, nested to any depth. Son is null where the JSON has no Son key.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 省、市、区，Son 为下一级
 */
public class RegionModel {

    @JsonProperty("Id")
    private int id;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("Son")
    private List<RegionModel> son;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<RegionModel> getSon() {
        return son;
    }

    /**
     * 选择器中显示地区名称
     */
    @Override
    public String toString() {
        return name;
    }
}

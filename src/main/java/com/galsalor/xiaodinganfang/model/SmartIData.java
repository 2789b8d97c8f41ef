/*
 * Groups two lists of SmartPoint, one described as arrows and one as lines, with the dwType value
 * and the type that marks the current choice. It is a plain holder built in one constructor call
 * and changed through setters, with no Jackson mapping.
 */
package com.galsalor.xiaodinganfang.model;

import java.util.List;

public class SmartIData {

    /**
     * 箭头的集合
     */
    private List<SmartPoint> arrowList;

    /**
     * 线的集合
     */
    private List<SmartPoint> extraList;

    /**
     * 当前设置的dwtype;
     */
    private int dwType;

    /**
     * 当前选择的type,指定当前选择的是哪一个
     */
    private int type;

    /**
     * The lists are stored by reference, so later changes the caller makes to them show up here.
     */
    public SmartIData(List<SmartPoint> arrowList, List<SmartPoint> extraList, int dwType, int type) {
        this.arrowList = arrowList;
        this.extraList = extraList;
        this.dwType = dwType;
        this.type = type;
    }

    public List<SmartPoint> getArrowList() {
        return arrowList;
    }

    public void setArrowList(List<SmartPoint> arrowList) {
        this.arrowList = arrowList;
    }

    public List<SmartPoint> getExtraList() {
        return extraList;
    }

    public void setExtraList(List<SmartPoint> extraList) {
        this.extraList = extraList;
    }

    public int getDwType() {
        return dwType;
    }

    public void setDwType(int dwType) {
        this.dwType = dwType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

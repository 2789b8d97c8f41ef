/*
 * Holds four SmartPoint corners of a rectangle, named first through four.
 */
package com.galsalor.xiaodinganfang.model;

/**
 * 由四个点组成的矩形实体类;
 */
public class SmartRect {

    private SmartPoint first;

    private SmartPoint second;

    private SmartPoint thirld;

    private SmartPoint four;

    /**
     * Stores the points in the order given, with no check that they form a rectangle or that none
     * is null; each corner can be replaced later through its setter.
     */
    public SmartRect(SmartPoint first, SmartPoint second, SmartPoint thirld, SmartPoint four) {
        this.first = first;
        this.second = second;
        this.thirld = thirld;
        this.four = four;
    }

    public SmartPoint getFirst() {
        return first;
    }

    public void setFirst(SmartPoint first) {
        this.first = first;
    }

    public SmartPoint getSecond() {
        return second;
    }

    public void setSecond(SmartPoint second) {
        this.second = second;
    }

    public SmartPoint getThirld() {
        return thirld;
    }

    public void setThirld(SmartPoint thirld) {
        this.thirld = thirld;
    }

    public SmartPoint getFour() {
        return four;
    }

    public void setFour(SmartPoint four) {
        this.four = four;
    }
}

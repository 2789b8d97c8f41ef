/*
 * Immutable pair of float coordinates, set once in the constructor and read through getters.
 */
package com.galsalor.xiaodinganfang.model;

/**
 * 智能帧中的一个点，坐标已换算到画布像素
 */
public class SmartPoint {

    private float pointX;
    private float pointY;

    public SmartPoint(float pointX, float pointY) {
        this.pointX = pointX;
        this.pointY = pointY;
    }

    public float getPointX() {
        return pointX;
    }

    public float getPointY() {
        return pointY;
    }
}

/*
 * Path that takes SmartPoint objects and passes their X and Y to moveTo and lineTo.
 */
package com.galsalor.xiaodinganfang.model;

import android.graphics.Path;

public class MyLinePath extends Path {
    public MyLinePath() {
        super();
    }

    public void moveToPoint(SmartPoint point) {
        moveTo(point.getPointX(), point.getPointY());
    }

    public void lineToPoint(SmartPoint point) {
        lineTo(point.getPointX(), point.getPointY());
    }
}

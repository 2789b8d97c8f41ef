/*
 * Draws line overlays over the view from two kinds of data: SmartIData items become green arrows
 * and polylines, and lists of SmartRect become red quadrilaterals. Callers add data and then
 * trigger a redraw; onDraw builds one MyLinePath from the data, strokes it once, and then clears
 * both lists. Whenever any SmartIData is present, the rectangle lists are skipped in that pass.
 * Because the data is consumed on each draw, every batch appears for one pass only, and a later
 * redraw with no new data draws nothing.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galsalor.xiaodinganfang.model.MyLinePath;
import com.galsalor.xiaodinganfang.model.SmartIData;
import com.galsalor.xiaodinganfang.model.SmartPoint;
import com.galsalor.xiaodinganfang.model.SmartRect;

import java.util.ArrayList;
import java.util.List;

public class SmartLineView extends View {

    /**
     * The setters replace these references, so clearData after a draw empties a list that a caller
     * handed in.
     */
    private List<SmartIData> smartIDataList;
    private List<List<SmartRect>> smartPDataList;
    private Paint linePaint;
    private MyLinePath linePath;

    public SmartLineView(Context context) {
        super(context);
        initSmartLine();
    }

    public SmartLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSmartLine();
    }

    /**
     * The stroke is 2 px with round joins and caps; onDraw sets the colour on each pass depending
     * on which data it draws.
     */
    private void initSmartLine() {
        smartIDataList = new ArrayList<>();
        smartPDataList = new ArrayList<>();
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(2);
        linePath = new MyLinePath();
    }

    /**
     * Unlike clearData, this also resets the path and invalidates, so the next pass draws an empty
     * overlay.
     */
    public void clearSmartLine() {
        smartIDataList.clear();
        smartPDataList.clear();
        linePath.reset();
        invalidate();
    }

    public List<SmartIData> getSmartIDataList() {
        return smartIDataList;
    }

    public void setSmartIDataList(List<SmartIData> smartIDataList) {
        this.smartIDataList = smartIDataList;
    }

    public List<List<SmartRect>> getSmartPDataList() {
        return smartPDataList;
    }

    public void setSmartPDataList(List<List<SmartRect>> smartPDataList) {
        this.smartPDataList = smartPDataList;
    }

    /**
     * Adding data does not invalidate; the caller has to request the redraw.
     */
    public void addSmartIData(SmartIData data) {
        smartIDataList.add(data);
    }

    public void addSmartPData(List<SmartRect> data) {
        smartPDataList.add(data);
    }

    public void clearData() {
        smartIDataList.clear();
        smartPDataList.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt from scratch on every pass, so nothing carries over from earlier
        // frames.
        linePath.reset();
        if (smartIDataList.size() > 0 || smartPDataList.size() > 0) {
            if (smartIDataList.size() > 0) {
                linePaint.setColor(Color.GREEN);
                for (int i = 0; i < smartIDataList.size(); i++) {
                    SmartIData iData = smartIDataList.get(i);
                    // Arrow geometry needs exactly ten points, of which indexes 0, 1, 2, 3, 6 and
                    // 7 are used; with any other count the arrow is skipped but the extra points
                    // below are still drawn.
                    if (iData.getArrowList().size() == 10) {
                        SmartPoint pointCenter = iData.getArrowList().get(0);
                        SmartPoint pointEnd = iData.getArrowList().get(1);
                        SmartPoint pointLeft = iData.getArrowList().get(2);
                        SmartPoint pointRight = iData.getArrowList().get(3);
                        SmartPoint doublePointLeft = iData.getArrowList().get(6);
                        SmartPoint doublePointRight = iData.getArrowList().get(7);
                        linePath.moveToPoint(pointCenter);
                        linePath.lineToPoint(pointEnd);

                        // When dwType is 1, type 1 draws a head at the centre point and type 2
                        // adds a second head at the end point; any other dwType draws only the
                        // head at the end point.
                        if (iData.getDwType() == 1) {
                            if (iData.getType() == 1 || iData.getType() == 2) {
                                linePath.moveToPoint(pointLeft);
                                linePath.lineToPoint(pointCenter);
                                linePath.lineToPoint(pointRight);
                            }
                            if (iData.getType() == 2) {
                                linePath.moveToPoint(doublePointLeft);
                                linePath.lineToPoint(pointEnd);
                                linePath.lineToPoint(doublePointRight);
                            }
                        } else {
                            linePath.moveToPoint(doublePointLeft);
                            linePath.lineToPoint(pointEnd);
                            linePath.lineToPoint(doublePointRight);
                        }

                    }
                    for (int j = 0; j < iData.getExtraList().size(); j++) {
                        SmartPoint point = iData.getExtraList().get(j);
                        // A point whose x is -1 is left out of the polyline.
                        if (point.getPointX() != -1f) {
                            if (j == 0) {
                                linePath.moveToPoint(point);
                            } else {
                                linePath.lineToPoint(point);
                            }
                            // When dwType is not 1, the shape closes back to the first extra
                            // point, so A, B, C become A-B-C-A; when dwType is 1, it stays an open
                            // polyline.
                            if (j == iData.getExtraList().size() - 1) {
                                if (iData.getDwType() != 1) {
                                    SmartPoint endPoint = iData.getExtraList().get(0);
                                    linePath.lineToPoint(endPoint);
                                }

                            }
                        }
                    }
                }
            } else {
                // Red is used only when the list of SmartIData is empty.
                linePaint.setColor(Color.RED);
                for (int i = 0; i < smartPDataList.size(); i++) {
                    List<SmartRect> data = smartPDataList.get(i);
                    for(int j = 0; j < data.size(); j++) {
                        SmartRect rect = data.get(j);

                        // Each rectangle is traced as a closed four-point outline: first, second,
                        // third, fourth, then back to first.
                        linePath.moveToPoint(rect.getFirst());
                        linePath.lineToPoint(rect.getSecond());
                        linePath.lineToPoint(rect.getThirld());
                        linePath.lineToPoint(rect.getFour());
                        linePath.lineToPoint(rect.getFirst());
                    }
                }
            }
            // One drawPath call strokes every shape in a single colour.
            canvas.drawPath(linePath, linePaint);
            // Clearing after drawing means each batch is shown once; callers must add the data
            // again for it to appear on the next pass.
            clearData();
        }

    }
}

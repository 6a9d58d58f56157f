/*
 * Holds one drawn stroke: its kind, normal or mosaic, and its points in the order they were added.
 */
package com.calvatra.hengan.screenShot;

import java.util.ArrayList;
import java.util.List;

public class LineInfo {
    public enum LineType {
        NormalLine,  //普通线条
        MosaicLine;  //马赛克
    }

    private List<PointInfo> pointList;
    private LineType lineType;

    public LineInfo(LineType lineType) {
        this.pointList = new ArrayList<>();
        this.lineType = lineType;
    }

    public void addPoint(PointInfo point){
        pointList.add(point);
    }

    /**
     * Returns the live list, so changes made by callers alter this stroke.
     */
    public List<PointInfo> getPointList(){
        return pointList;
    }

    public LineType getLineType() {
        return lineType;
    }
}

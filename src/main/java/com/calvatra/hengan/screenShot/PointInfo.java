/*
 * A mutable pair of float coordinates for one point of a stroke.
 */
package com.calvatra.hengan.screenShot;

public class PointInfo {
    public float x;
    public float y;

    public PointInfo(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

/*
 * Receives the path of a detected screenshot file from ContentObserverUtil.
 */
package com.calvatra.hengan.screenShot;

public interface ISnapShotCallBack {
    public void snapShotTaken(String snapShotPath);
}

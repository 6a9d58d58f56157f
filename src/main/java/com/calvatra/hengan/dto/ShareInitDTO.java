/*
 * Plain holder for the share setup: a right-button flag, an activity code, the share channels and
 * a list of replacement links. Getters return fields as stored, so any of them may be null.
 */
package com.calvatra.hengan.dto;

import java.util.ArrayList;
import java.util.List;

public class ShareInitDTO {
    /** 右上角按钮标记 **/
    private String rightBtnFlag;
    /** 分享后台设置code **/
    private String activityCode;
    /** 分享渠道列表 **/
    private List<ShareChannelDTO> shareChannel;
    /** 替换链接列表**/
    private ArrayList<String> replaceList;

    public String getRightBtnFlag() {
        return rightBtnFlag;
    }

    public void setRightBtnFlag(String rightBtnFlag) {
        this.rightBtnFlag = rightBtnFlag;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public List<ShareChannelDTO> getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(List<ShareChannelDTO> shareChannel) {
        this.shareChannel = shareChannel;
    }

    public ArrayList<String> getReplaceList() {
        return replaceList;
    }

    public void setReplaceList(ArrayList<String> replaceList) {
        this.replaceList = replaceList;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declarations. Lists print through their own
        // toString, and null fields print as "null".
        return "ShareInitDTO{" +
                "rightBtnFlag='" + rightBtnFlag + '\'' +
                ", activityCode='" + activityCode + '\'' +
                ", replaceList=" + replaceList +
                ", shareChannel=" + shareChannel +
                '}';
    }
}

package com.calvatra.hengan.dto;

/**
 * One row of CommonListAdapter: optional left icon (url, else resource id), text, right arrow
 * (rightIconId 1 hides it, Param.LIST_RIGHT_ARROW_HIDE) and right-hand value.
 */
public class CommonListDTO {

    private String iconUrl;
    private int iconResouceId;
    private int rightIconId;
    private String itemValue;
    private String rightValue;

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconResouceId() {
        return iconResouceId;
    }

    public int getRightIconId() {
        return rightIconId;
    }

    public void setRightIconId(int rightIconId) {
        this.rightIconId = rightIconId;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getRightValue() {
        return rightValue;
    }
}

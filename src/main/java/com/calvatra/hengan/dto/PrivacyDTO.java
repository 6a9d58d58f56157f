/*
 * Holds the privacy agreement dialog settings: title, content, a compare tag, styled labels and
 * two buttons. Its getters never return null. Empty strings come back as "", and a missing list or
 * button comes back as a new empty instance that is not stored, so changes to that default are
 * lost. Each colour getter puts "#" in front of the stored value and returns a fixed default when
 * ColorUtils.colorCheck rejects the result.
 */
package com.calvatra.hengan.dto;

import android.text.TextUtils;

import com.calvatra.hengan.util.ColorUtils;

import java.util.ArrayList;

public class PrivacyDTO {
    /**
     * 标签文字配置
     */
    private ArrayList<Label> label;
    /**
     * One piece of label text with its own colour and link setting.
     */
    public static class Label {
        /**
         * 标签文字
         */
        private String labelText;
        /**
         * 标签文字颜色
         */
        private String labelColor;
        /**
         * 标签跳转配置
         */
        private String labelLink;

        public String getLabelText() {
            // Both null and empty text come back as "".
            return TextUtils.isEmpty(labelText) ? "" : labelText;
        }

        public void setLabelText(String labelText) {
            this.labelText = labelText;
        }

        public String getLabelColor() {
            // The stored value is expected without "#": "FF0000" becomes "#FF0000". A null value
            // becomes "#null" and goes through the same check.
            String color = "#" + labelColor;
            if (!ColorUtils.colorCheck(color)) {
                // Used when the check fails.
                return "#1677FF";
            } else {
                return color;
            }
        }

        public void setLabelColor(String labelColor) {
            this.labelColor = labelColor;
        }

        public String getLabelLink() {
            return TextUtils.isEmpty(labelLink) ? "" : labelLink;
        }

        public void setLabelLink(String labelLink) {
            this.labelLink = labelLink;
        }
    }

    public ArrayList<Label> getLabel() {
        // A new list is returned each time the field is null, so adding to it does not change this
        // object.
        return label == null ? new ArrayList<>() : label;
    }

    public void setLabel(ArrayList<Label> label) {
        this.label = label;
    }

    /**
     * 对比标记
     */
    private String compareTag;

    public String getCompareTag() {
        return TextUtils.isEmpty(compareTag) ? "" : compareTag;
    }

    public void setCompareTag(String compareTag) {
        this.compareTag = compareTag;
    }


    /**
     * 协议标题
     */
    private String title;

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * 协议内容
     */
    private String content;

    public String getContent() {
        return TextUtils.isEmpty(content) ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * 关闭按钮配置
     */
    private Btn closeBtn;
    public static class Btn {
        /**
         * 按钮文字
         */
        private String btnText;
        /**
         * 按钮背景
         */
        private String btnBgColor;
        /**
         * 按钮文字颜色
         */
        private String btnColor;

        public String getBtnText() {
            return TextUtils.isEmpty(btnText) ? "" : btnText;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }

        public String getBtnBgColor() {
            // The background colour falls back to "#1677FF" when the check fails.
            String color = "#" + btnBgColor;
            if (!ColorUtils.colorCheck(color)) {
                return "#1677FF";
            } else {
                return color;
            }
        }

        public void setBtnBgColor(String btnBgColor) {
            this.btnBgColor = btnBgColor;
        }

        public String getBtnColor() {
            // The text colour falls back to "#000000" instead.
            String color = "#" + btnColor;
            if (!ColorUtils.colorCheck(color)) {
                return "#000000";
            } else {
                return color;
            }
        }

        public void setBtnColor(String btnColor) {
            this.btnColor = btnColor;
        }
    }

    public Btn getCloseBtn() {
        // A new Btn each call gives text "" and the default colours.
        return closeBtn == null ? new Btn() : closeBtn;
    }

    public void setCloseBtn(Btn closeBtn) {
        this.closeBtn = closeBtn;
    }


    /**
     * 同意按钮配置
     */
    private Btn agreeBtn;

    public Btn getAgreeBtn() {
        // Same fallback as the close button.
        return agreeBtn == null ? new Btn() : agreeBtn;
    }

    public void setAgreeBtn(Btn agreeBtn) {
        this.agreeBtn = agreeBtn;
    }
}

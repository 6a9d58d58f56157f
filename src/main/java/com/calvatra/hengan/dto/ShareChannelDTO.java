/*
 * Describes one entry of a share sheet. It holds which channel and kind of content to use, the
 * content itself (title, url, description, text, image), and how the button looks (icon path and
 * label). Every field is a String with a getter and setter, so the page's JSON can fill it field
 * by field.
 */
package com.calvatra.hengan.dto;

/**
 * One share channel as the page sends it in shareChannel (fastjson names).
 */
public class ShareChannelDTO {

    private String type; // 渠道, CommonEnum.ENUM_SHARE_CHANNEL name
    private String shareType; // 分享类型, CommonEnum.ENUM_SHARE_TYPE name
    private String title;
    private String url;
    private String description;
    private String text;
    /**
     * Part of the shared content; the channel's own icon is imgHref.
     */
    private String image;
    private String imgHref; // icon path under the image domain
    private String btnTitle; // label under the icon
    private String paramStr; // replaces {sec} in url

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImgHref() {
        return imgHref;
    }

    public void setImgHref(String imgHref) {
        this.imgHref = imgHref;
    }

    public String getBtnTitle() {
        return btnTitle;
    }

    public void setBtnTitle(String btnTitle) {
        this.btnTitle = btnTitle;
    }

    public String getParamStr() {
        return paramStr;
    }

    public void setParamStr(String paramStr) {
        this.paramStr = paramStr;
    }
}

/* Stand-in for the WeChat Work (WeCom) open API (not served): a link card to share. */
package com.tencent.wework.api.model;

public class WWMediaLink {
    public String thumbUrl;
    public String webpageUrl;
    public String title;
    public String description;
    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;
}

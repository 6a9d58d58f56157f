/*
 * Builds the app's service addresses once, in a static initializer, by joining fixed host prefixes
 * with the domain suffix in base, and swaps the page, login, upload and OCR hosts for their test
 * counterparts when isProd is false. isOwnPage then decides whether a link belongs to this service
 * by comparing its host with the page host or that suffix.
 */
package com.calvatra.hengan.constants;

import android.net.Uri;

/**
 * 接口
 */

public class HttpConstants {
    /**
     * Read only while the class initializes; assigning it later leaves the already built addresses
     * unchanged.
     */
    public static boolean isProd = true;

    public static String base = ".company.example";

    //h5地址
    public static String url;
    //h5无页面开发地址
    public static String url_test;

    //隐私协议
    public static String url_protocol;

    //消息中心H5页面
    public static String url_msg;

    //OCR识别/和更新APP/文件上传下载的服务地址
    //登录
    public static String ssoUrl;

    //文件上传下载
    public static String uploadUrl;

    //OCR人脸识别
    public static String ysBaseUrl;

    //PROD 域名
    static {
        url = "https://www" + base;
        url_test = url + "/pages/salessupport/app/index.html#/examLogin";

        //隐私协议
        url_protocol = url + "/pages/salessupport/app/#/privacyPolicy";

        //消息中心H5页面
        url_msg = url + "/pages/salessupport/app/index.html#/Messagelist";

        //OCR识别/和更新APP/文件上传下载的服务地址
        //登录
        ssoUrl = "https://gemini"+ base + "/api/v1/hasl/sso/ssoService/";

        //文件上传下载
        uploadUrl = "https://file" + base + "/";

        //OCR人脸识别
        ysBaseUrl = "https://gemini" + base + "/api/v1/";

        //测试环境
        if (!isProd) {
            url = "https://teststatic" + base;
            ssoUrl = "https://testgemini" + base + "/api/v1/hasl/sso/ssoService/";
            uploadUrl = "https://testfile" + base + "/";
            ysBaseUrl = "https://testgemini" + base + "/api/v1/";
        }
    }

    //本公司的页面：WebView 的 jsObj 只应答它们
    public static boolean isOwnPage(String link) {
        // A null link, or one that Uri.parse gives no host, such as a relative path, leaves host
        // null and the method returns false; host matching uses String.equals and endsWith, so it
        // is case-sensitive.
        String host = link == null ? null : Uri.parse(link).getHost();
        return host != null && (host.equals(Uri.parse(url).getHost()) || host.endsWith(base));
    }
}

package com.calvatra.hengan.constants;

/**
 * 页面标示码: the pageCode a page sends with jumpValue, matched by StartActivityController.
 */
public enum BHLPageCodeEnum {
    /**
     * The name field holds the code; CustomJPushReceiver uses the literal "COMMON_PRIMARY_PAGE".
     */
    MAIN_HOME("MAIN_HOME"), // 首页
    PRIMARY_PAGE("COMMON_PRIMARY_PAGE"), // H5页面
    CUSTOMER_LOGIN("CUSTOMER_LOGIN"), // 登录注册页
    TARIN_JUMP("TARIN_JUMP"); // 培训
    String name;

    BHLPageCodeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

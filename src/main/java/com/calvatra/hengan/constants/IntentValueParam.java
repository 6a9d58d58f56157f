/*
 * Holds the string keys under which activities pass extras to one another, covering page values,
 * WeChat login and pay results, tokens, business data for a jump and the photo selection limit,
 * plus one int code for the camera page.
 */
package com.calvatra.hengan.constants;

public class IntentValueParam {

    /**
     * 单个页面间传递数值
     */
    public static final String INTENT_PAGE_VALUE = "intent_value";

    public static final String INTENT_PAGE_VALUE_PARAM = "intent_value_param";

    public static final String LOGIN_WEIXIN_OPENID = "wx_openid";

    public static final String LOGIN_WEIXIN_UNIONID = "wx_unionid";

    public static final String LOGIN_WX_OPTIONS = "login_wx_options";

    public static final String PAY_WX_OPTIONS = "pay_wx_options";

    public static final String INTENT_TOKEN = "intent_token";

    public static final String INTENT_TEST = "intent_test";

    public static final String MAIN_INDEX = "main_index";

    public static final String PAGE_CODE = "page_code";

    public static final String BUSINESS_DATA = "jump_businessData";//跳转的业务数据
    //最大可选数量
    public final static String PHOTO_MAX_SELECT = "select_count";
    //拍照跳转页面
    public final static int START_CONTROL_RESULT = 101;
}

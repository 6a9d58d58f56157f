/*
 * Collects app-wide constants used across screens: user-info and data-object key names, event
 * identifiers, platform and update identifiers, storage paths, strings exchanged with H5 pages and
 * the int codes a Handler receives for each H5 request. Besides final constants it keeps mutable
 * static fields, firstLocalFlag, isInLoginActivity, HEADERS, NATIVE_USERINFO, publicKey and the
 * two storage paths, which act as process-wide state that any class can read or overwrite. The
 * only computation is for the two path fields, done once when the class loads.
 */
package com.calvatra.hengan.constants;

import android.os.Environment;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 静态变量
 */

public class Param {


    /**
     * Relative folder names under external storage; BASE_COURSE_PATH and BASE_SHARE_PATH below
     * prepend the storage root and File.separator, giving root/hengan/course and
     * root/hengan/share.
     */
    public static final String SHARE_PDF_PATH = "hengan/share";
    public static final String BOOK_PATH = "hengan/course";
    public static final String DOMAIN_IMG = "domianImg";
    public static final String DOMAIN_H5 = "domainH5";
    //h5白屏标志
    public static final int HANDLER_LOAD_BLANK = 5;
    //手机操作相关动作
    public static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * A two-value flag for list rows, 0 or 1; these ints coincide with HTTP_SUCCESS and
     * HTTP_FAILED, so the meaning comes from where the value is used.
     */
    public static final int LIST_RIGHT_ARROW_SHOW = 0;
    public static final int LIST_RIGHT_ARROW_HIDE = 1;
    //用户信息
    public static final String USERINFO_USER_TOKEN = "token";
    public static final String USERINFO_USER_ID = "userid";
    public static final String USERINFO_USER_NAME = "name";
    public static final String USERINFO_USER_ACCTYPE = "acctype";
    public static final String USERINFO_USER_CHANNELTYPE = "channel_type";
    public static final String USERINFO_USER_DEPTTYPE = "dept_type";
    public static final String USERINFO_USER_TEAM = "team";
    public static final String DATAOBJECT_SET_TITLE = "setTitle";
    public static final String DATAOBJECT_SET_GOBACK = "setGoback";
    public static final String DATAOBJECT_SET_VISIBLE = "setVisible";
    public static final String DATAOBJECT_SET_FUNCTION = "setFuction";
    public static final String DATAOBJECT_SET_BUTTON = "setButton";
    public static final String DATAOBJECT_SET_SHARE = "setShare";
    public static final String DATAOBJECT_SET_PERMISSION = "setPermission";
    /**
     * 第一次进app标志 0是第一次使用 1表示不是第一次使用(首页或者息屏后再进入)
     */
    public static String firstLocalFlag = "1";
    //安卓--pdf保存路径
    public static String BASE_COURSE_PATH = Environment.getExternalStorageDirectory() + File.separator + BOOK_PATH;
    /**
     * Computed once at class loading from Environment.getExternalStorageDirectory(); neither path
     * field is final, so a reassignment anywhere redirects every later reader.
     */
    public static String BASE_SHARE_PATH = Environment.getExternalStorageDirectory() + File.separator + SHARE_PDF_PATH;
    /**
     * Kept as Base64 text in a non-final field, unlike the surrounding constants, so any class can
     * replace it at runtime.
     */
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSd6fXGTr+aQRQCFt3Vz7Pi3zWrqUtVJt/U8lGVU8XX1aQ9mvqNTpeKwyHFNJSKBDbM3OrnHo2FvX7c8/ymhGKMBM3NQfTlKqP3qXn3hvDppIrImpNAuYLNgfbiyHw37ggCpA1ynwJWqdHjOhllnuNsv671TpLHC4iCdA2vizuBwIDAQAB";
    /**
     * 题库更新是否刷新页面（默认否->0,是->1）
     */
    public static final String ISREFRESH = "1";
    public static final String EVENT_ID_SHARE_WX_FRIEND = "model_share_wx_friend";
    public static final String EVENT_ID_SHARE_WX_SPACE = "model_share_wx_space";
    public static final String EVENT_ID_SHARE_CANCEL = "model_share_cancel_dlg";
    //事件标识
    public static final String EVENT_LOGIN = "event_login";
    /**
     * Event identifiers are compared as plain strings, so each has to stay unique within this
     * group; the seven here all differ.
     */
    public static final String EVENT_LOGIN_SUCCESS = "event_login_success";
    public static final String EVENT_LOGOUT = "event_logout";
    public static final String EVENT_MAIN_UPDATE = "event_main_update";
    public static final String EVENT_MSG = "event_msg";
    public static final String EVENT_REFRESH_BOOK = "event_refresh_book_info";
    public static final String EVENT_REFRESH_CASE = "event_refresh_case";
    /**
     * 是否处于登录页面
     */
    public static boolean isInLoginActivity = false;
    //Authorization字段
    public static Map<String, String> HEADERS;
    //系统更新
    public static final String SYSTEM = "hr";
    public static final String SYSTEM_TYPE = "1";//1 手机app
    public static final String TYPE = "app";//app
    public static final String PLATE_TYPE = "android";//安卓平台
    public static final String CHANNEL = "SALES-PHONE";
    /**
     * A JavaScript expression: the && guard calls window.mainPageUpdate only when the page defines
     * it, so evaluating this on a page without that function gives a falsy result instead of a
     * TypeError.
     */
    public static final String APP_UPDATE_MAIN = "window.mainPageUpdate&&window.mainPageUpdate()";
    /**
     * Starts null and stays null until some code assigns it, so readers have to handle the null
     * case.
     */
    public static JSONObject NATIVE_USERINFO = null;//本地用户信息
    /**
     * Plain environment names; HttpConstants does not read them, since isProd alone picks the
     * hosts there.
     */
    public static final String ENVIRONMENT_PRE_PRD = "preprd";
    public static final String ENVIRONMENT_PRD = "prd";
    //h5与native通讯
    public static final String PAGE_FUNCTION_NAME = "functionName";
    public static final String PAGE_DATA_OBJECT = "dataObject";

    public static final String FROM_SHARE = "from_share";
    public static final String FROM_LOGIN = "from_login";
    //拍照选择选项
    public static final String PHOTO_CAMERA = "拍照";
    public static final String PHOTO_CAMERA_XIANGJI = "相机";
    public static final String PHOTO_CANCEL = "取消";
    public static final String PHOTO_PHOTO = "从手机相册选择";
    /* ********* H5传值相关(start) ********* */
    //安卓H5通信
    //H5相关
    public final static String PAGE_TYPE = "jumpType";
    public final static String PAGE_URL = "url";
    /**
     * The jumpType values are the strings 0 and 1, not ints, so comparisons go through equals.
     */
    public final static String PAGE_NATIVE = "0";
    public final static String PAGE_H5 = "1";
    public final static String JS_CALL_DATA = "jsData";
    public final static String JS_CALL_NATIVE = "nativeData";
    public final static String FUNCTION_JUMP = "jumpValue";

    /* ********* 唤醒微信相关(start) ********* */

    public static final String SHARE_ACTION = "com.calvatra.bhl.wx.share";
    public static final String PAY_ACTION = "com.calvatra.bhl.wx.pay";
    public static final String LOGIN_ACTION = "com.calvatra.bhl.login";
    /**
     * Names an H5 page can pass as its function name; each is matched as an exact, case-sensitive
     * string, so pdfRead and pdfReadFit are two different requests.
     */
    public final static String FUNCTION_WXPAY = "wxPayment";
    public final static String FUNCTION_NAVI_INIT = "naviInit";//跳转功能
    public final static String FUNCTION_APP_BACK = "popView";//跳转功能
    public final static String FUNCTION_BACK = "back";//返回功能
    public final static String FUNCTION_REMINDER = "setReminder";
    public final static String FUNCTION_CALL = "call";
    public final static String FUNCTION_SENDSMS = "sendSms";
    public final static String FUNCTION_START_APP = "startApp";//跳转功能
    public final static String FUNCTION_BROWSER = "outBrowser";//跳转功能
    public final static String FUNCTION_RSA = "RSA";
    public final static String FUNCTION_GO_SETTING = "goSetPage";//跳转设置功能
    public final static String FUNCTION_TOAST = "toast";
    public final static String FUNCTION_SYSTEMINFO = "systemInfo";
    public final static String FUNCTION_SYSTEMDATA = "getSystemData";
    public final static String FUNCTION_SHARE = "share";
    public final static String FUNCTION_PICTURE = "verifyIdentity";
    public final static String FUNCTION_READPDF = "pdfRead";
    public final static String FUNCTION_READ_PDF_FIT = "pdfReadFit";
    public final static String FUNCTION_DETECTION = "getOCRimg";
    public final static String FUNCTION_OCR_IDCARD = "getIDauth";
    public final static String FUNCTION_LOGOUT = "logout";
    public final static String FUNCTION_MAINPAGEUPDATE = "mainPageUpdate";//App版本更新
    public final static String FUNCTION_2DCODE = "get2Dinfo";
    public final static String FUNCTION_LOCATIONINFO = "getLocation";
    public final static String FUNCTION_BDPOINT = "anyData";//埋点
    public final static String FUNCTION_CONTACT = "getContact";//通讯录
    public final static String FUNCTION_GET_USER_INFO = "userInfo";
    public final static String FUNCTION_TOKEN = "getToken";
    public final static String FUNCTION_HAND_CODE = "getHandCodeFlag";

    public final static String FUNCTION_STATUS_BAR = "statusBarHeight";


    /* ********* 唤醒微信相关(end) ********* */

    //H5接受native数据
    /* ********** javascript与native交互(start) ********** */
    public final static int HANDLER_NAVI_INIT = 0;
    /**
     * Handler codes run 0 to 29 with 5 taken by HANDLER_LOAD_BLANK, then 99 and 3000 for
     * HANDLER_USER_INFO, so no two HANDLER_ codes share a value; a new code has to avoid all of
     * these.
     */
    public final static int HANDLER_WXPAY = 1;
    public final static int HANDLER_JUMP_VALUE = 2;
    public final static int HANDLER_SHARE = 3;
    public final static int HANDLER_TOKEN = 4;
    public final static int HANDLER_BROWSER = 6;
    public final static int HANDLER_PICTURE = 7;
    public final static int HANDLER_BACK = 8;
    public final static int HANDLER_APP_BACK = 9;
    public final static int HANDLER_SYSTEM_INFO = 10;
    public final static int HANDLER_H5_TOAST = 11;
    public final static int HANDLER_DETECTION = 12;
    public final static int HANDLER_2DCODE = 13;
    public final static int HANDLER_LOCATION_INFO = 14;
    public final static int HANDLER_BDPOINT = 15;
    public final static int HANDLER_IDCARD = 16;
    public final static int HANDLER_LOGOUT = 17;
    public final static int HANDLER_CALL = 18;
    public final static int HANDLER_SENDSMS = 19;
    public final static int HANDLER_CONTACT = 20;
    public final static int HANDLER_READPDF = 21;
    public final static int HANDLER_SYSTEM_DATA = 22;
    public final static int HANDLER_RSA = 23;
    public final static int HANDLER_REMINDER = 24;
    //自定义方法读取pdf
    public final static int HANDLER_READ_PDF_FIT = 25;


    public final static int HANDLER_START_APP = 26;
    //跳转设置
    public final static int HANDLER_GO_SETTING = 27;
    public final static int HANDLER_STATUS_BAR = 28;
    //版本统一更新
    public final static int HANDLER_MAINPAGEUPDATE = 29;
    /**
     * 99 sits outside the 0 to 29 run, leaving room for further sequential codes below it.
     */
    public final static int HANDLER_HAND_CODE_PAGE = 99;

    /* ********** javascript与native交互(end) ********** */
    public static final String H5_DTO_NAME = "jsObj";
    public static final String H5_USER_AGENT = "hrapp_android";

    /* ********* H5传值相关(end) ********* */
    public final static int HANDLER_USER_INFO = 3000;
    /**
     * These result codes 0 and 1 equal HANDLER_NAVI_INIT and HANDLER_WXPAY, so a Handler that
     * receives both kinds cannot tell them apart by the what field alone.
     */
    public final static int HTTP_SUCCESS = 0;
    public final static int HTTP_FAILED = 1;

}

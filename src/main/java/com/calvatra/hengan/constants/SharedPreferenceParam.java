/*
 * Names the keys, and a few file names, under which the app saves user, login, token,
 * configuration and version data in Android SharedPreferences. Each constant is only a name: the
 * same key string in two different preference files means two separate entries, while two
 * constants with one string in the same file reach the same entry.
 */
package com.calvatra.hengan.constants;

public class SharedPreferenceParam {
    /**
     * Android系统:SP本地存储
     */
    public static final String USER_ID = "user_id";
    public static final String USER_MOBILE = "user_mobile";
    public static final String USER_NAME = "user_name";
    /**
     * USER_PWD, REMEMBER_USER_PWD and LOGIN_USER_PWD are three separate keys, so a value written
     * under one is not seen when reading another.
     */
    public static final String USER_PWD = "user_pwd";
    public static final String USER_SEX = "user_sex";
    public static final String USER_BIRTHDAY = "user_birthday";
    public static final String USER_HEAD_IMG = "head_img";

    //是否为首次使用标记
    public static final String USER_FIRST_LOGIN = "user_first_login";
    public static final String USER_HAS_PAY = "user_has_pay";

    public static final String USER_MOBILE_AUTH = "user_mobile_auth";
    public static final String USER_REAL_MOBILE = "user_real_mobile";
    public static final String USER_IS_NEED_ID_VERIFY = "user_is_need_id_verify";
    public static final String USER_ID_NO_STAR = "id_no_star";
    public static final String USER_ID_STAR = "";
    public static final String USER_ID_AUTH = "id_auth";
    public static final String USER_FACE_AUTH = "face_auth";
    public static final String USER_REAL_NAME = "user_real_name";
    public static final String USER_TOKEN = "user_token";
    public static final String USER_TOKEN_DATE = "user_token_date";
    // userToken过期时间
    public final static String USER_TOKEN_TIME = "token_time";

    /**
     * These two keys are camel case unlike most here; preference keys are case-sensitive, so
     * lookups need these exact strings.
     */
    public static final String USER_IS_LOGIN = "isLogin";
    public static final String USER_IS_TEST = "isTest";

    public static final String USER_IS_STAFF = "user_is_staff";
    public static final String USER_TEAM = "user_team";
    public static final String USER_SAFE_PWD_FLAG = "safe_pwd_flag";
    public static final String USER_ACCTYPE = "user_acctype";
    public static final String USER_HTTP_HEADER = "user_http_header";
    public static final String HAND_SWITCH = "hand_switch";
    public static final String CURRENT_ENVRIONMENT = "current_environment";
    public static final String CCBPI_X5_READY = "ccbpi_x5_ready";

    public final static String REMEMBER_USER_ID = "remember_user_id";
    public final static String REMEMBER_USER_PWD = "remember_user_pwd";

    public static final String USER_REFRESH_TOKEN = "user_refresh_token";

    public static final String SP_CITY_FILE = "cityName";
    public static final String SP_CITY_KEY = "city";

    /**
     * Android系统:SP本地配置版本存储
     */
    //首页数据
    public static final String APP_DATA = "app_data";
    /**
     * APP_VERSION stores under app_guide, while the string app_version belongs to
     * VERSION_APP_DATA, so the constant names and their stored keys do not line up.
     */
    public static final String APP_VERSION = "app_guide";
    public static final String APP_START_TIME = "app_start_time";
    //已同意的隐私协议标记(compareTag)
    public static final String PRIVACY_COMPARE_TAG = "privacy_compare_tag";
    public static final String VERSION_APP_DATA = "app_version";
    /**
     * These strings equal Param.USERINFO_USER_DEPTTYPE and USERINFO_USER_CHANNELTYPE, so either
     * constant reaches the same entry when used as a key in one preference file.
     */
    public static final String DEPT_TYPE = "dept_type";
    public static final String CHANNEL_TYPE = "channel_type";

    /**
     * 文章列表信息
     */
    public static final String NATIVE_COURSE = "native_course";//本地文件存储标志

    /* ***********项目本地文件存储(start)********* */
    //文件名称标记
    public static final String FILE_COMMON = "hrinsurance_common";
    /**
     * File names rather than keys: each of these three strings selects its own preference store,
     * which holds its own set of keys.
     */
    public static final String FILE_ACTIVITY = "hrinsurance_activity";
    public static final String FILE_USER = "insurance_user";
    /* ***********项目本地文件存储(end)********* */


    /* ********** 项目相关版本信息(start) ********* */
    public static final String VERSION_CONFIG = "config_version";
    public static final String VERSION_WELCOME = "welcome_version";
    public static final String VERSION_ACTIVITY = "activity_version";
    public static final String CONFIG_DATA = "config_data";

    public static final String WELCOME_DATA = "welcome_data";

    public static final String HAND_CODE = "hand_code";
    public static final String NOTICE_SWITCH = "notice_switch";

    //本地存密码   登录成功的用户列表
    public static final String LOGIN_USER_LIST = "login_user_list";
    //本地存密码   登录成功的主账号id
    public static final String LOGIN_USER_ID = "login_user_id";
    //本地存密码   登录成功的密码
    public static final String LOGIN_USER_PWD = "login_user_pwd";

}

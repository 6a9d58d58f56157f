/*
 * Holds the constants for the React Native layer: storage locations and file names for JS bundles,
 * intent keys for the component name and params, event names sent to JS, analytics event names,
 * and numeric codes for update failures and bridge replies. The two public static non-final fields
 * are process-wide settings that any caller can change at run time.
 */
package com.calvatra.hengan.util;

import android.os.Environment;

import java.io.File;

public class RNConfig {
    /**
     * Resolved once, at class initialization, from the external storage root plus "rn"; the
     * forward reference to RN_DIR_NAME works because that constant is inlined at compile time.
     */
    public static String sRNPath = Environment.getExternalStorageDirectory() + File.separator + RNConfig.RN_DIR_NAME;
    public static boolean USE_RELEASE_BUNDLE = false;

    public enum ScriptType {
        ASSET, FILE

    }

    public interface UpdateType {
        int FULL = 0;
        int PATCH = 1;
    }

    public interface RNEventConstant {
        // 用户信息变更
        String EVENT_NAME_USER_INFO_CHANGED = "userInfoChanged";
        // 用户信息类型
        String EVENT_PARAM_USER_INFO_TYPE = "type";
        String EVENT_REFRESH_AUTHORIZE_PAGE = "authorizeRefresh";
        String EVENT_IMAGE_SELECT_COMPLETE = "selectComplete";

        //登录
        String EVENT_NAME_LOGIN_STATUS_CHANGED = "loginStatusChanged";
        String EVENT_PARAM_LOGINSTATUS = "loginStatus";
    }

    /**
     * This also gets "bundles" plus the platform separator, even though RN_BUNDLE_DIR_NAME is
     * declared further down.
     */
    public static final String BUNDLE_DIR = RNConfig.RN_BUNDLE_DIR_NAME + File.separator;
    public static final String DEBUG_BUNDLE_DIR = "debugBundles" + File.separator;
    public static final String RN_DIR_NAME = "rn";
    public static final String RN_VERSION_FILE_NAME = "rn.version";
    public static final String RN_BUNDLE_FILE_NAME = "bundles.zip";
    public static final String RN_BUNDLE_DIR_NAME = "bundles";
    public static final String RN_FILE_END_NAME = ".zip";
    public static final String DEBUG_MODULE_INDEX = "index.android.bundle";
    public static final String MODULE_INDEX = ".bundle";
    public static final String COMMON_INDEX = "common" + File.separator + "common.bundle";
    public static final String DEBUG_JS_MAIN_MODULE_NAME = "index.android";

    public static final String RN_INIT_THREAD_NAME = "rn_init_thread";

    /*  RN组件参数 */
    public static final String RN_COMPONENT_NAME = "rctModuleName";
    public static final String RN_COMPONENT_MODULE = "rctModule";
    public static final String RN_COMPONENT_PARAMS = "rctModuleParams";
    public static final String RN_HEADER_COLOR = "statusBarBlack";

    /*埋点*/
    public interface ApmEventName {
        String RN_RECREATE = "ReactNative-recreate-context";
        String RN_LOAD_FAIL = "ReactNative-load-fail";
        String RN_CLEAR_FILE = "ReactNative-clear-unzip-file";
        String RN_NEW_LOAD = "NewReactNativeLoad";
        String RN_NEW_UPDATE = "NewReactNative";
        String RN_NEW_ALL_UNZIP = "NewReactNativeAllUnZip";
    }

    public interface UpdateReleaseErrorCode {
        int RN_UPDATE_PATCH_VERIFY_FAILED = 1;
        int RN_UPDATE_DOWNLOAD_FAILED = 2;
        int RN_UPDATE_MERGE_BUNDLE_FAILED = 3;
        int RN_UPDATE_UNZIP_FAILED = 4;
    }

    public interface ErrorCode {
        /**
         * RNUtil attaches SUCCESS to its success replies and SHARE_FAIL (500) to its error replies
         * that take a tip and data.
         */
        int SUCCESS = 0;
        int NOT_FOUND = 404;
        int SHARE_FAIL = 500;
    }
}

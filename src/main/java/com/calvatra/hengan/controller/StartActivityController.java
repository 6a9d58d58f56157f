/*
 * Turns a page code into an activity class name and then opens that activity through reflection
 * and ToActivityUtil. Both public entry points first call the synchronized four-argument
 * startActivity, which fills the shared fields className, intentValue, intentParam and mainIndex.
 * A launcher method then reads those fields and clears them. The JPush path passes true instead of
 * false to ToActivityUtil and sends MainActivity through toMainctivity. A page code that matches
 * no branch leaves className as it was, which is null after any finished launch, so nothing opens.
 */
package com.calvatra.hengan.controller;

import android.content.Context;

import com.calvatra.hengan.base.BaseController;
import com.calvatra.hengan.constants.BHLPageCodeEnum;
import com.calvatra.hengan.constants.Param;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.JavaKit;
import com.calvatra.hengan.util.ToActivityUtil;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 启动各个activity
 *
 */
public class StartActivityController extends BaseController {
    private static final String PAKEAGE_NAME = "com.calvatra.hengan.activity";
    private String className = null;
    private Class<?> cls = null;
    private String intentValue;
    private JSONObject intentParam;
    /**
     * Only the MAIN_HOME branch sets this, and only the JPush launcher reads it.
     */
    private int mainIndex;

    public StartActivityController(Context context) {
        super(context);
    }

    /**
     * Clears the field after the launch; the caller's JSON object itself is left untouched.
     */
    public void toNextActivity(String pageCode, JSONObject jsonObject, String jumpUrl, JSONObject intentParam) {
        startActivity(pageCode, jsonObject, jumpUrl, intentParam);
        startActivity();
        if (this.intentParam != null) {
            this.intentParam = null;
        }
    }

    /**
     * The field refers to the caller's own object, so removing every key through its iterator
     * empties the caller's JSON as well. A null argument skips the cleanup.
     */
    public void toNextActivityForJPush(String pageCode, JSONObject jsonObject, String jumpUrl, JSONObject intentParam) {
        startActivity(pageCode, jsonObject, jumpUrl, intentParam);
        startActivityForJPush(pageCode);
        if (this.intentParam != null) {
            if (intentParam != null) {
                Iterator<String> iterator = intentParam.keys();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        iterator.next();
                        iterator.remove();
                    }
                    this.intentParam = null;
                }
            }
        }
    }

    /**
     * An empty page code returns after storing intentParam but before touching className or
     * intentValue.
     */
    private synchronized void startActivity(String pageCode, JSONObject jsonObject, String jumpUrl, JSONObject intentParam) {
        this.intentParam = intentParam;
        DebugLog.e("pageCode =" + pageCode + "\n======jsonObject---" + jsonObject + "\n======jumpUrl---" + jumpUrl + "\n======intentParam---" + intentParam);
        if (JavaKit.isStringEmpty(pageCode)) {
            return;
        }
        this.intentValue = jumpUrl;
        if (BHLPageCodeEnum.MAIN_HOME.getName().equals(pageCode)) {// 首页
            className = PAKEAGE_NAME + ".MainActivity";
            mainIndex = 0;
        } else if (BHLPageCodeEnum.PRIMARY_PAGE.getName().equals(pageCode)) {
            className = PAKEAGE_NAME + ".nat.common.PrimaryWebActivity";
        }else if (BHLPageCodeEnum.CUSTOMER_LOGIN.getName().equals(pageCode)) {// 登录注册页
            // The flag blocks a second login screen; className "" makes the launcher return early.
            // Nothing in this class clears the flag.
            if (!Param.isInLoginActivity) {
                className = PAKEAGE_NAME + ".LoginActivity";
                Param.isInLoginActivity = true;
            } else {
                className = "";
            }
        } else if (BHLPageCodeEnum.TARIN_JUMP.getName().equals(pageCode)) {
            // Uses the app's runtime package name rather than PAKEAGE_NAME.
            className = getContext().getPackageName() + ".trainmoudel.TrainActivity";
        }
    }

    private void startActivity() {
        try {
            if (JavaKit.isStringEmpty(className)) {
                return;
            }
            cls = Class.forName(className);
            // This literal equals PAKEAGE_NAME + ".LoginActivity". Login is opened for a result
            // and without intentParam.
            if (className.equals("com.calvatra.hengan.activity.LoginActivity")) {
                ToActivityUtil.toNextActivityForResult(getContext(), cls, intentValue, false);
            } else {
                // The JSON parameters are passed on as their string form, or null if there are
                // none.
                ToActivityUtil.toNextActivity(getContext(), cls, intentValue, intentParam == null ? null : intentParam.toString(), false);
            }
            // Clearing the fields means a later unrecognised page code opens nothing.
            className = null;
            intentValue = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            className = null;
            intentValue = null;
        }
    }

    private void startActivityForJPush(String pageCode) {
        try {
            if (JavaKit.isStringEmpty(className)) {
                return;
            }
            cls = Class.forName(className);
            if (cls != null) {
                if (className.equals(PAKEAGE_NAME + ".LoginActivity") || className.equals(PAKEAGE_NAME + ".nat.common.RegistFirstActivity")) {
                    // Login and registration screens open for a result with the JPush flag set.
                    ToActivityUtil.toNextActivityForResult(getContext(), cls, intentValue, true);
                } else if (className.equals(PAKEAGE_NAME + ".MainActivity")) {
                    // MainActivity gets the tab index chosen in the mapping step and the original
                    // page code.
                    ToActivityUtil.toMainctivity(getContext(), cls, mainIndex, true, intentValue, pageCode);
                } else {
                    ToActivityUtil.toNextActivity(getContext(), cls, intentValue, intentParam == null ? null : intentParam.toString(), true);
                }
                className = null;
                intentValue = null;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            className = null;
            intentValue = null;
        }
    }

    @Override
    protected void init() {

    }

}

/*
 * Shows one React Native module full screen, using the React manager that MainActivity created and
 * stores statically. onCreate picks the module name from the launch intent, moves the manager's
 * host from the previous activity to this one and mounts the root view. onDestroy unmounts the
 * view again.
 */
package com.calvatra.hengan.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.calvatra.hengan.util.StatusBarUtils;
import com.calvatra.hengan.widget.ClienteleServicesFloatButton;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.soloader.SoLoader;

import org.apache.commons.lang.StringUtils;

public class MyReactActivity extends Activity implements DefaultHardwareBackBtnHandler {
    private ReactRootView mReactRootView;
    public String myReactActivityurl;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        SoLoader.init(this, false);
        mReactRootView = new ReactRootView(this);
        myReactActivityurl = "home";
        //前端返回的格式，现在拆分截取一下获取路由
        try {
            String intentValue = getIntent().getStringExtra("intent_value");
            JSONObject intentJson = JSONObject.parseObject(intentValue);
            JSONObject parameters = JSONObject.parseObject( (String)intentJson.get("parameters"));
            if(StringUtils.isNotBlank((String) parameters.get("rctModuleName"))){
                myReactActivityurl = (String) parameters.get("rctModuleName");
            }
        } catch (Exception e) {

        }
        System.out.println("-----------跳转目录"+myReactActivityurl);

        // Requires MainActivity to have built the manager and its React context first. The
        // previous host is paused before this one is resumed, so only one activity receives React
        // lifecycle calls.
        if(MainActivity.mReactInstanceManager.getCurrentReactContext().getCurrentActivity()!=this){
            MainActivity.mReactInstanceManager.onHostPause(MainActivity.mReactInstanceManager.getCurrentReactContext().getCurrentActivity());
        }
        // Passing this as the back handler lets JS return unhandled back presses to
        // invokeDefaultOnBackPressed, which closes this screen.
        MainActivity.mReactInstanceManager.onHostResume(this, this);
        mReactRootView.startReactApplication(MainActivity.mReactInstanceManager, myReactActivityurl, null);
        setContentView(mReactRootView);
        StatusBarUtils.setRootViewFitsSystemWindows(this, false);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
    }

    @Override
    public void onBackPressed() {
        // JS gets the back press first and hands one it does not take to invokeDefaultOnBackPressed
        MainActivity.mReactInstanceManager.onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.mReactInstanceManager.onHostResume(this, this);//回到前台时重新接收返回键
        new ClienteleServicesFloatButton().initLifeCycle(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mReactRootView.unmountReactApplication();
    }
}

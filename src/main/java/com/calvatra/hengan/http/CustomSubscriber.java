/*
 * Base RxJava subscriber that turns each item into onSuccess and each error into onFail. It also
 * handles an expired login in one place: when the error message contains "401", as in "HTTP 401
 * Unauthorized", it shows a notice, clears the "insurance_user" preferences and opens
 * LoginActivity.
 */
package com.calvatra.hengan.http;

import com.calvatra.hengan.activity.LoginActivity;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.PreferenceKit;
import com.calvatra.hengan.util.ToActivityUtil;
import com.calvatra.hengan.util.ToastUtils;

import rx.Subscriber;

public abstract class CustomSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        DebugLog.e(e.getMessage());
        // onFail runs before the 401 handling, so subclasses see every error, expired logins
        // included.
        onFail(e);
        if(e.getMessage() != null && e.getMessage().contains("401")){
            ToastUtils.showMessage("登录失效，请重新登录");
            PreferenceKit.clearSharedPreference(InsuranceApplication.getContext(),"insurance_user");
            ToActivityUtil.toNextActivity(InsuranceApplication.getContext(),LoginActivity.class, null, null, true);
        }
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    /**
     * 返回成功回调函数
     *
     * @param data
     */
    protected abstract void onSuccess(T data);

    /**
     * 返回失败回调函数
     *
     * @param throwable
     */
    protected abstract void onFail(Throwable throwable);
}

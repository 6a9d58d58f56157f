/*
 * Settings screen offering logout, an about page, the service protocol and cache clearing. On
 * creation it collects two cache folders into mCacheDirs, sums their size on an IO thread and
 * shows the result in the cache text view. Confirming the clear dialog wipes cookies, web view
 * databases, several preference files and the contents of those folders, then logs out. Logging
 * out sends a logout request, posts "event_logout" on EventBus, finishes every activity the
 * application tracks and opens SplashActivity.
 */
package com.calvatra.hengan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.base.ActivityLifeCycleEvent;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.http.Api;
import com.calvatra.hengan.http.HttpUtil;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.util.AndroidKit;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.EventBusBundle;
import com.calvatra.hengan.util.FileUtil;
import com.calvatra.hengan.util.PreferenceKit;
import com.calvatra.hengan.util.StatusBarUtils;
import com.calvatra.hengan.util.ToActivityUtil;
import com.calvatra.hengan.widget.SuperTextView;
import com.calvatra.hengan.widget.dialog.GeneralDialog;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class SettingActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.stv_logout)
    SuperTextView stvLogout;
    @BindView(R.id.tv_clear_cache)
    TextView mTvCacheNum;//显示缓存大小,点击清除
    //管理LifeCycle
    private final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();
    /**
     * Kept so that a successful clearCache can dismiss it.
     */
    private GeneralDialog mCacheDialog; //清除缓存的提示框

    /**
     * Filled once, by getCache from onCreate, and read by both background jobs; calling getCache
     * again would add the same folders twice.
     */
    private List<String> mCacheDirs = new ArrayList<>(); //缓存文件夹


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        getCache();
    }

    @OnClick({R.id.iv_back, R.id.stv_logout, R.id.tv_about, R.id.tv_protocol, R.id.tv_clear_cache})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back: //返回
                finish();
                break;
            case R.id.stv_logout: //退出登录
                // Passing true makes logout run; the cache path reaches the same code through
                // clearCache.
                logout(true);
                break;
            case R.id.tv_about://关于
                ToActivityUtil.toNextActivity(this, AboutActivity.class);
                break;
            case R.id.tv_protocol://服务协议
                Intent intentPro = new Intent(SettingActivity.this, PrimaryWebActivity.class);
                // The protocol URL travels to the web page in the "intent_value" extra.
                intentPro.putExtra("intent_value", HttpConstants.url_protocol);
                startActivity(intentPro);
                break;
            case R.id.tv_clear_cache://清除缓存
                showClearDialog();
                break;
        }
    }

    /**
     * 弹出是否清除缓存的提示框
     */
    private void showClearDialog() {
        mCacheDialog = new GeneralDialog();
        mCacheDialog.setContent(getString(R.string.clear_cache_content))
                .setLeftBtnText(getString(R.string.common_cancel))
                .setRightBtnText(getString(R.string.common_confirm))
                .setBoldBtn(1, getResources().getColor(R.color.colorPrimary))
                .setOnClickListener(new GeneralDialog.OnClickListener() {
                    @Override
                    public void leftClick() {
                        mCacheDialog.dismiss();
                    }

                    @Override
                    public void rightClick() {
                        // clearCache(false) ends in logout(!false), so confirming always logs the
                        // user out after a successful clear; the cancel button only dismisses.
                        clearCache(false);
                    }
                })
                .setLocation(true)
                .showDialog(this);

    }


    /**
     * 获取缓存大小
     */
    private void getCache() {
        final String packgeName = getPackageName();
        final String appCacheDir1 = getCacheDir().getAbsolutePath();
        final String appCacheDir2 = FileUtil.getCacheDirectory(this, null).getAbsolutePath();

        mCacheDirs.add(appCacheDir1);
        // Keeps the external cache path only up to the end of the package name, so the whole app
        // folder is measured and cleared. Example: ".../Android/data/com.app/cache" becomes
        // ".../Android/data/com.app". If the name is absent, lastIndexOf gives -1 and only the
        // first length-1 characters are kept.
        mCacheDirs.add(appCacheDir2.substring(0, appCacheDir2.lastIndexOf(packgeName) + packgeName.length()));

        // Sizes are summed on an IO thread and the text is set on the main thread; on failure the
        // error is only logged and the view keeps its current text.
        Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                try {
                    long totalCache = 0;
                    for (String path : mCacheDirs) {
                        long length = FileUtils.getLength(path);
                        DebugLog.d("getCache totalCache=" + length + " |" + path);
                        totalCache += length;
                    }
                    subscriber.onNext(totalCache);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.e("getCache" + e.getMessage());
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Formats the byte total into a readable unit with two decimals.
                        String cacheSizeStr = ConvertUtils.byte2FitMemorySize(aLong, 2);
                        mTvCacheNum.setText(cacheSizeStr);
                    }
                });

    }


    /**
     * 清理缓存
     *
     * @param hasLogin 为false时清除后退出登录
     */
    public void clearCache(final boolean hasLogin) {

        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    Context context = InsuranceApplication.getContext();
                    CookieSyncManager.createInstance(context);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    context.deleteDatabase("webview.db");
                    context.deleteDatabase("webviewCache.db");
                    PreferenceKit.clearSharedPreference(context, "insurance_user");
                    PreferenceKit.clearSharedPreference(context, "hrinsurance_activity");
                    PreferenceKit.clearSharedPreference(context, "hrinsurance_common");
                    PreferenceKit.getSharedPreferenceAsBoolean(context, "hrinsurance_common", "user_first_login", false);
                    // The folders' contents are deleted but not the folders themselves; each
                    // logged result says whether that deletion succeeded.
                    for (String path : mCacheDirs) {
                        DebugLog.d("clearCache " + FileUtils.deleteAllInDir(path));
                    }
                    // The view gets the fixed text "0M" rather than a new measurement.
                    subscriber.onNext("0M");
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.e("clearCache" + e.getMessage());
                    // On any exception the remaining steps are skipped, the dialog stays open and
                    // no logout happens.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.e("clearCache" + e.getMessage());
                    }

                    @Override
                    public void onNext(String cacheSizeStr) {
                        if (null != mCacheDialog) {
                            mCacheDialog.dismiss();
                        }
                        mTvCacheNum.setText(cacheSizeStr);
                        // Logout runs only after the clear has succeeded, because onNext is never
                        // reached on the error path.
                        logout(!hasLogin);
                    }
                });
    }


    /**
     * 退出登录
     */
    private void logout(boolean hasLogin) {
        // With false, nothing happens.
        if (hasLogin) {
            // The request's result is ignored: its subscriber does nothing, and the steps below
            // run without waiting for it.
            httpLogout();
            AndroidKit.showToast(this, "退出成功");
            // Posted before any activity is finished. A subscriber in EventBus's default posting
            // mode, as MainActivity's is, handles it right here on this thread while it is still
            // registered.
            EventBus.getDefault().post(new EventBusBundle("event_logout", ""));
            overridePendingTransition(R.anim.activity_bottom_open, R.anim.anim_null);
            List<Activity> activityList = InsuranceApplication.activityList;
            for (int i = 0; i < activityList.size(); i++) {
                if (activityList.get(i) != null) {
                    activityList.get(i).finish();
                }
            }
            // Cleared after the loop, so the application's list is empty when SplashActivity
            // opens.
            activityList.clear();
            ToActivityUtil.toNextActivity(this, SplashActivity.class);
        }
    }

    /**
     * 退出登录
     */
    private void httpLogout() {
        String token = InsuranceService.getToken(this);
        Map<String, String> paramsData = new HashMap<>();
        Map<String, String> headers = InsuranceService.getHeaders(this);
        // The token is sent as the "jwt" value with "Basic " in front, together with the common
        // headers, to the SSO base URL.
        paramsData.put("jwt", "Basic " + token);
        Observable observable = Api.getDefault(HttpConstants.ssoUrl).logout(headers, paramsData);
        HttpUtil.getInstance().toSubscribe(observable, new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        }, ActivityLifeCycleEvent.RESUME, lifecycleSubject);


    }
}

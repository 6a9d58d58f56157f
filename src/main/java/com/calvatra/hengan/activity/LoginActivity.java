/*
 * Runs the sign-in screen. It restores remembered user names and the password from shared
 * preferences, checks for a newer app version on start, and chains network calls once login is
 * tapped. A login request with a hashed password is followed by an agent-info request that only
 * feeds analytics, and by an auth request whose state picks the normal or the test path. Either
 * path then loads the tab bar configuration and its icon zip. Only after that step ends, by
 * success or error, does loginFinishEnd set WebView cookies, open the next screen and close this
 * one. The callbacks share the progress dialog, lifecycleSubject, the login field and the userIDs
 * history list.
 */
package com.calvatra.hengan.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.adapter.LoginNameAdapter;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.base.ActivityLifeCycleEvent;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.constants.Param;
import com.calvatra.hengan.dto.LoginDTO;
import com.calvatra.hengan.http.Api;
import com.calvatra.hengan.http.HttpUtil;
import com.calvatra.hengan.http.apiservice.ApiService;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.util.AndroidKit;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.EventBusBundle;
import com.calvatra.hengan.util.FileUtil;
import com.calvatra.hengan.util.JavaKit;
import com.calvatra.hengan.util.MD5Encoder;
import com.calvatra.hengan.util.PreferenceKit;
import com.calvatra.hengan.util.SHA1Util;
import com.calvatra.hengan.util.StatusBarUtils;
import com.calvatra.hengan.util.ToActivityUtil;
import com.calvatra.hengan.util.ToastUtils;
import com.calvatra.hengan.widget.dialog.CustomProgressDialog;
import com.calvatra.hengan.widget.dialog.UpdateDialog;
import com.calvatra.hengan.widget.tab.TabBean;
import com.calvatra.hengan.widget.tab.TabIconBean;
import com.calvatra.hengan.widget.tab.TabManger;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 登录类
 */
public class LoginActivity extends AppCompatActivity {
    @BindView(R.id.et_login_name)
    EditText etLoginName;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_remember)
    ImageView ivRemember;
    @BindView(R.id.iv_remember_pwd)
    ImageView ivRememberPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.iv_show_user)
    ImageView ivShowUser;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_pwd_show)
    ImageView ivPwdShow;
    @BindView(R.id.ll_remember_num)
    LinearLayout llRememberNum;
    @BindView(R.id.ll_remember_pwd)
    LinearLayout llRememberPwd;
    @BindView(R.id.user_line)
    View userLine;
    @BindView(R.id.tv_chooseFinger)
    TextView tvChooseFinger;

    /**
     * True while the password is shown as plain text. It starts false (masked) and is flipped by
     * the eye icon.
     */
    private boolean isShowPwd;
    private boolean isRememberUser;//是否记住用户名
    /**
     * Changed by the checkbox, by typing a new name and by picking a name from the popup. It is
     * written to preferences only after a successful login, while the user-name flag is stored on
     * every toggle.
     */
    private boolean isRememberPwd;//是否记住密码
    private PublishSubject<ActivityLifeCycleEvent> lifecycleSubject; //生命周期开关
    private CustomProgressDialog progress;
    /**
     * Set by getUserInfo and read by its analytics callback instead of the method parameter.
     */
    private LoginDTO login;
    /**
     * Installed version code read in onCreate. It stays 0 if that lookup throws.
     */
    private int nativeCode;
    /**
     * User names that logged in before, oldest first. They are stored as a JSON array under
     * login_user_list and capped at ten on each successful login.
     */
    private List<String> userIDs;
    /**
     * Snapshot of the stored remember-password flag taken in initData. Typing does not change it,
     * so the popup can still tell whether lastUserPwd may be restored.
     */
    private boolean lastIsRememberPwd;
    private String lastUserName;
    private String lastUserPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置状态栏透明
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Both are created before httpGetVersion, because its error callback dismisses progress
        // and each request is handed lifecycleSubject.
        progress = new CustomProgressDialog(this);
        lifecycleSubject = PublishSubject.create();
        try {
            // If this throws, nativeCode stays 0, so any positive code from the server offers an
            // update.
            this.nativeCode = AndroidKit.getAppVersionCode(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The version check starts at once, independent of any login.
        httpGetVersion();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initData() {
        // The stored password is non-empty only if remember-password was on at the last successful
        // login, because httpLogin writes an empty string otherwise.
        lastUserName = PreferenceKit.getSharedPreference(this, "hrinsurance_common", "login_user_id", "");
        lastUserPwd = PreferenceKit.getSharedPreference(this, "hrinsurance_common", "login_user_pwd", "");
        isRememberUser = PreferenceKit.getSharedPreferenceAsBoolean(this, "hrinsurance_common", "remember_user_id", false);
        isRememberPwd = PreferenceKit.getSharedPreferenceAsBoolean(this, "hrinsurance_common", "remember_user_pwd", false);
        lastIsRememberPwd = isRememberPwd;
        ivRemember.setImageResource(isRememberUser ? R.drawable.remember_icon_login : R.drawable.border_icon_login);
        ivRememberPwd.setImageResource(isRememberPwd ? R.drawable.remember_icon_login : R.drawable.border_icon_login);
        userIDs = new ArrayList<>();
        String userList = PreferenceKit.getSharedPreference(this, "hrinsurance_common", "login_user_list", "");
        // A stored list that fails to parse is only printed, which leaves userIDs empty and the
        // arrow icon hidden.
        if (!JavaKit.isStringEmpty(userList)) {
            try {
                userIDs.addAll(JSON.parseArray(userList, String.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (userIDs.size() > 0) {
            ivShowUser.setVisibility(View.VISIBLE);
        }

        // The name is prefilled only when remember-user is on, while a stored password is filled
        // in either way.
        if (isRememberUser && !JavaKit.isStringEmpty(lastUserName)) {
            etLoginName.setText(lastUserName);
            etLoginName.setSelection(lastUserName.length());
        }
        if (!JavaKit.isStringEmpty(lastUserPwd)) {
            etPwd.setText(lastUserPwd);
        }

        // This watcher is added after the prefill above, so that prefill does not trigger it. Any
        // later edit of the name, typed or picked from the popup, clears the password and the
        // remember-password state.
        etLoginName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                etPwd.setText("");
                isRememberPwd = false;
                ivRememberPwd.setImageResource(R.drawable.border_icon_login);
            }
        });

        // The eye icon is visible only while the password field has focus.
        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                ivPwdShow.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
    }

    @OnClick({R.id.btn_login, R.id.iv_close, R.id.iv_show_user, R.id.ll_remember_num, R.id.ll_remember_pwd, R.id.iv_pwd_show})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // The flag is cleared before finishing, the same way as for the back key and both
                // login outcomes.
                Param.isInLoginActivity = false;
                finish();
                overridePendingTransition(R.anim.anim_null, R.anim.activity_bottom_close);
                break;
            case R.id.ll_remember_num:
                isRememberUser = !isRememberUser;
                // Remember-user is persisted immediately, whereas remember-password is stored only
                // by a successful login.
                PreferenceKit.setSharedPreferenceAsBoolean(this, "hrinsurance_common", "remember_user_id", isRememberUser);
                ivRemember.setImageResource(isRememberUser ? R.drawable.remember_icon_login : R.drawable.border_icon_login);
                break;
            case R.id.ll_remember_pwd:
                isRememberPwd = !isRememberPwd;
                ivRememberPwd.setImageResource(isRememberPwd ? R.drawable.remember_icon_login : R.drawable.border_icon_login);
                break;
            case R.id.iv_pwd_show:
                // Swaps between masked and plain display; HideReturnsTransformationMethod shows
                // the characters as typed.
                if (isShowPwd) {
                    ivPwdShow.setImageResource(R.drawable.login_pass_hint);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivPwdShow.setImageResource(R.drawable.login_pass_open);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                isShowPwd = !isShowPwd;
                break;
            case R.id.iv_show_user:
                showPopupWindow();
                break;
            case R.id.btn_login:
                // The name is trimmed and upper-cased, so " ab12 " is sent and stored as "AB12".
                // The password is only trimmed.
                String loginName = etLoginName.getText().toString().trim().toUpperCase();
                String loginPwd = etPwd.getText().toString().trim();

                if (JavaKit.isStringEmpty(loginName)) {
                    ToastUtils.showMessage("请输入用户名");
                    return;
                }
                if (JavaKit.isStringEmpty(loginPwd)) {
                    ToastUtils.showMessage("请输入密码");
                    return;
                }
                login(loginName, loginPwd);
                break;
        }
    }

    /**
     * Shows the saved user names in a popup under the name field, newest first. The list is
     * re-read from preferences because a login or delete may have changed it since initData. With
     * no names the method returns without a popup.
     */
    private void showPopupWindow() {
        hideKeyboard(ivShowUser);
        userIDs.clear();
        String userList = PreferenceKit.getSharedPreference(this, "hrinsurance_common", "login_user_list", "");
        if (!JavaKit.isStringEmpty(userList)) {
            try {
                userIDs.addAll(JSON.parseArray(userList, String.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (userIDs.size() == 0) {
            return;
        }

        final View view = LayoutInflater.from(this).inflate(R.layout.popup_user, null);
        RelativeLayout rlUser = view.findViewById(R.id.rl_user);
        RecyclerView recyclerView = view.findViewById(R.id.rv_user);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Uses a reversed copy, so adapter positions index showUsers and not userIDs. With [A, B,
        // C] stored, position 0 is C.
        final List<String> showUsers = new ArrayList<>(userIDs);
        Collections.reverse(showUsers);
        final LoginNameAdapter adapter = new LoginNameAdapter(R.layout.item_user, showUsers);
        recyclerView.setAdapter(adapter);

        // The width follows userLine so the list lines up with the name field. The last argument
        // makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(rlUser, userLine.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_bg));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // With more than three names the height is fixed at 620 pixels so the list scrolls instead
        // of growing.
        if (showUsers.size() > 3)
            popupWindow.setHeight(620);
        int[] location = new int[2];
        userLine.getLocationOnScreen(location);
        // Placed just below userLine by adding the line's height to its on-screen y position.
        popupWindow.showAtLocation(userLine, Gravity.TOP, 0, location[1] + userLine.getHeight());
        ivShowUser.setImageResource(R.drawable.arrow_up);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivShowUser.setImageResource(R.drawable.arrow_down);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_user_id:
                        // setText fires the name watcher, which clears the password and the flag,
                        // so the password has to be set after this line.
                        etLoginName.setText(showUsers.get(position));
                        etLoginName.setSelection(showUsers.get(position).length());
                        // The stored password comes back only for the name that last logged in,
                        // and only if remember-password was on at startup. Any other name gets an
                        // empty password and the flag off.
                        if (showUsers.get(position).equals(lastUserName) && lastIsRememberPwd && !JavaKit.isStringEmpty(lastUserPwd)) {
                            etPwd.setText(lastUserPwd);
                            isRememberPwd = true;
                        } else {
                            etPwd.setText("");
                            isRememberPwd = false;
                        }
                        ivRememberPwd.setImageResource(isRememberPwd ? R.drawable.remember_icon_login : R.drawable.border_icon_login);
                        popupWindow.dismiss();
                        break;
                    case R.id.iv_delete:
                        // Removes the name by position from the shown copy and by value from
                        // userIDs, then rewrites the stored list. The popup closes when the last
                        // name is gone.
                        String userID = showUsers.get(position);
                        showUsers.remove(position);
                        adapter.notifyDataSetChanged();
                        userIDs.remove(userID);
                        PreferenceKit.setSharedPreference(LoginActivity.this, "hrinsurance_common", "login_user_list", JSON.toJSONString(userIDs));
                        if (showUsers.size() == 0) popupWindow.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Builds the form parameters and sends them only when a network is connected. Before sending,
     * it clears the X5 WebView cookies and deletes the webview databases left from earlier
     * sessions. Without a connection it only shows a toast.
     */
    private void login(String userId, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("passwd", password);
        params.put("channel", "SALES-PHONE");

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();// 获取网络连接管理的对象
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {// 判断当前网络是否已经连接
            Context context = InsuranceApplication.getContext();
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeAllCookie();
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
            httpLogin(params);
        } else {
            ToastUtils.showMessage("网络连接中断，请稍后重试");
        }
    }

    private void httpLogin(Map<String, String> params) {
        progress.show();
        // Copies the shared headers and drops Authorization, so the login request carries no
        // bearer token.
        Map<String, String> headerInsurance = InsuranceService.getHeaders(this);
        Map<String, String> headers = new HashMap<>(headerInsurance);
        headers.remove("Authorization");
        final String userId = params.get("userId");
        final String userPwd = params.get("passwd");
        // The password is MD5-encoded, then SHA-1 is taken of that result, and the sent value is
        // "mss:" plus the SHA-1 string. This hashed form is also saved as user_pwd in
        // insurance_user before the request goes out.
        String md5 = MD5Encoder.encode(userPwd);
        String md5SHA1 = null;
        try {
            md5SHA1 = SHA1Util.getSHA1(md5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("passwd", "mss:" + md5SHA1);
        PreferenceKit.setSharedPreference(LoginActivity.this, "insurance_user", "user_pwd", params.get("passwd"));
        Observable observable = Api.getDefault(HttpConstants.ssoUrl).login(headers, params);
        HttpUtil.getInstance().toSubscribe(observable, new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                progress.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                DebugLog.e(e.getMessage());
                progress.dismiss();
                // A null message, or one starting with "50" such as a 500 or 503 status text,
                // shows a generic server-error toast. Other messages are shown as they are.
                if (e.getMessage() == null || e.getMessage().startsWith("50")) {
                    ToastUtils.showMessage("服务端遇到错误，无法完成请求");
                } else {
                    ToastUtils.showMessage(e.getMessage());
                }
            }

            @Override
            public void onNext(final Object o) {
                // The response arrives as a generic Object, so it is serialized and parsed again
                // into LoginDTO.
                final LoginDTO loginDTO = JSON.parseObject(JSON.toJSONString(o), LoginDTO.class);
                // Starts the analytics-only agent-info request. It stores loginDTO in the login
                // field that its callback reads.
                getUserInfo(loginDTO);
                // Login time in milliseconds, saved for the session.
                PreferenceKit.setSharedPreferenceAsLong(InsuranceApplication.getContext(), "insurance_user", "user_token_date", System.currentTimeMillis());

                if (loginDTO != null) {
                    InsuranceService.saveUserInfo(loginDTO, InsuranceApplication.getContext());
                    // The auth step, and with it navigation, runs only when a DTO was parsed.
                    httpAuthUser(loginDTO.getToken());
                }
                // The typed name is stored as the last user whatever the remember-user flag, which
                // initData checks later.
                PreferenceKit.setSharedPreference(LoginActivity.this, "hrinsurance_common", "login_user_id", userId);

                // The plain password is kept only with remember-password on. Otherwise an empty
                // string erases any earlier one.
                if (isRememberPwd) {
                    PreferenceKit.setSharedPreference(LoginActivity.this, "hrinsurance_common", "login_user_pwd", userPwd);
                } else {
                    PreferenceKit.setSharedPreference(LoginActivity.this, "hrinsurance_common", "login_user_pwd", "");
                }
                PreferenceKit.setSharedPreferenceAsBoolean(LoginActivity.this, "hrinsurance_common", "remember_user_pwd", isRememberPwd);
                // Keeps at most ten names, oldest first. A new name with fewer than ten stored is
                // appended. With ten stored, subList(0, 1) is cleared so nine remain and the new
                // name makes ten. A name already in the list keeps its place.
                if (!userIDs.contains(userId) && userIDs.size() < 10) {
                    userIDs.add(userId);
                } else if (!userIDs.contains(userId)) {
                    userIDs.subList(0, userIDs.size() - 9).clear();
                    userIDs.add(userId);
                }
                PreferenceKit.setSharedPreference(LoginActivity.this, "hrinsurance_common", "login_user_list", JSON.toJSONString(userIDs));
            }
        }, ActivityLifeCycleEvent.CREATE, lifecycleSubject,false);
    }

    /**
     * Calls the auth endpoint with the new token. The progress dialog is closed whatever the
     * outcome, but on error no further step runs and the screen stays open.
     */
    private void httpAuthUser(String token) {
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> headers = InsuranceService.getHeaders(this, token);
        Observable observable = Api.getDefault(HttpConstants.ysBaseUrl).authUser(headers, params);
        HttpUtil.getInstance().toSubscribe(observable, new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                progress.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                progress.dismiss();
            }

            @Override
            public void onNext(Object o) {
                progress.dismiss();
                JSONObject object = JSON.parseObject(JSON.toJSONString(o));
                int state = object.getIntValue("state");
                // States 9, 8 and -2 count as a normal login: isLogin is set, isTest is cleared,
                // and the tab config follows with toTest false. Any other state takes the same
                // route with toTest true, which ends on the test page.
                if (state == 9 || state == 8 || state == -2) {
                    PreferenceKit.setSharedPreferenceAsBoolean(InsuranceApplication.getContext(), "insurance_user", "isLogin", true);
                    PreferenceKit.setSharedPreferenceAsBoolean(InsuranceApplication.getContext(), "insurance_user", "isTest", false);
                    Param.isInLoginActivity = false;
                    httpGetTabConfig(false);
                } else {
                    Param.isInLoginActivity = false;
                    httpGetTabConfig(true);
                }
            }
        }, ActivityLifeCycleEvent.CREATE, lifecycleSubject,false);
    }

    private void httpGetVersion() {
        Map<String, String> params = new HashMap<>();
        params.put("systemType", "Android");
        Map<String, String> headerInsurance = InsuranceService.getHeaders(this);
        Map<String, String> headers = new HashMap<>(headerInsurance);
        try {
            headerInsurance.put("Authorization", "Bearer " + InsuranceService.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Observable observable = Api.getDefault(HttpConstants.ysBaseUrl).getVersion(headers, params);
        HttpUtil.getInstance().toSubscribe(observable, new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                DebugLog.e(e.getMessage());
                progress.dismiss();
                if (e.getMessage() == null || e.getMessage().startsWith("50")) {
                    ToastUtils.showMessage("服务端遇到错误，无法完成请求");
                } else {
                    ToastUtils.showMessage(e.getMessage());
                }
            }

            @Override
            public void onNext(Object o) {
                JSONObject object = JSON.parseObject(JSON.toJSONString(o));
                int currentCode = object.getIntValue("currentCode");
                String currentVersion = object.getString("currentVersion");
                final String downloadPath = object.getString("downloadPath");
                // Only a higher server code prompts. For example, currentCode 12 against an
                // installed 11 creates the UpdateDialog, while equal codes do nothing. Confirming
                // hands downloadPath to whatever app handles ACTION_VIEW for that URI.
                if (currentCode > nativeCode) {
                    new UpdateDialog(LoginActivity.this, currentVersion) {
                        @Override
                        public void onSure() {
                            Uri uri = Uri.parse(downloadPath);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    };
                }
            }
        }, ActivityLifeCycleEvent.RESUME, lifecycleSubject,false);
    }

    /**
     * Feeds analytics only. It queries the agent info with the new token, then identifies the user
     * in ZhugeSDK and tracks a "login" event. The event's properties come from the LoginDTO plus
     * the aracde value of the response. Its result does not affect navigation; an error only shows
     * a toast.
     */
    private void getUserInfo(final LoginDTO loginDTO) {
        Map<String, String> headerInsurance = InsuranceService.getHeaders(this, loginDTO.getToken());
        HashMap<String, String> headers = new HashMap<>(headerInsurance);
        HashMap<String, String> params = new HashMap<>();
        Observable observable = Api.getDefault(HttpConstants.ysBaseUrl).queryAgentInfo(headers, params);
        // Assigned before subscribing, since onNext reads this field.
        this.login = loginDTO;
        HttpUtil.getInstance().toSubscribe(observable, new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                DebugLog.e(e.getMessage());
                progress.dismiss();
                if (e.getMessage() == null || e.getMessage().startsWith("50")) {
                    ToastUtils.showMessage("服务端遇到错误，无法完成请求");
                } else {
                    ToastUtils.showMessage(e.getMessage());
                }
            }

            @Override
            public void onNext(Object o) {
                HashMap<String, Object> params = new HashMap<>();
                JSONObject object = JSON.parseObject(JSON.toJSONString(o));
                params.put("userId", login.getUserId());
                params.put("userName", login.getName());
                params.put("channelType", login.getChannel_type());
                params.put("teamThree", login.getTeam());
                params.put("acctype", login.getAccType());
                params.put("teamFour", object.get("aracde"));

                ZhugeSDK.getInstance().identify(getApplicationContext(),login.getUserId(),params);
                ZhugeSDK.getInstance().track(getApplicationContext(), "login", params);
            }
        }, ActivityLifeCycleEvent.RESUME, lifecycleSubject, false);
    }

    /**
     * Loads the tab bar configuration. On error it skips the icons and finishes login directly
     * with the same toTest flag.
     */
    private void httpGetTabConfig(final boolean toTest) {
        Map<String, String> headers = InsuranceService.getHeaders(this);
        Map<String, String> params = new HashMap<>();
        Observable observable = Api.getDefault(HttpConstants.ysBaseUrl).getTabConfig(headers, params);
        HttpUtil.getInstance().toSubscribe(observable, new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loginFinishEnd(toTest);
            }

            @Override
            public void onNext(Object o) {
                JSONObject object = JSON.parseObject(JSON.toJSONString(o));
                // The bar setup arrives as a JSON string inside navigationBarJson, so it is parsed
                // a second time into TabBean, then stored as text in TabManger before its zip is
                // fetched.
                TabBean configBean = JSON.parseObject(object.getString("navigationBarJson"), TabBean.class);
                TabManger.setNetConfig(JSON.toJSONString(configBean));
                downloadZip(configBean.getZipUrl(), toTest);
            }
        }, ActivityLifeCycleEvent.CREATE, lifecycleSubject, false);
    }

    private void downloadZip(final String zipUrls, final boolean toTest) {
        DebugLog.d("downloadZip " + zipUrls);
        final List<String> selectIcons = new ArrayList<>();
        final List<String> unselectIcons = new ArrayList<>();
        // Icons are unpacked into a tabIcon folder under the app's internal cache download
        // directory, and the zip itself is saved inside that same folder.
        final String unCompressPath = FileUtil.getInternalCacheDirectory(this, Environment.DIRECTORY_DOWNLOADS) + File.separator + "tabIcon";
        final String zipPath = unCompressPath + File.separator + "tabIcon.zip";
        DebugLog.d("downloadZip zipPath=" + zipPath);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // This client only sets a 10-second connect timeout. It is separate from the Api clients
        // because its base URL comes from the configuration.
        builder.connectTimeout(10, TimeUnit.SECONDS);
        // The base URL is the zip URL up to and including its last "/": "h/cfg/icons.zip" gives
        // "h/cfg/". The full URL is then passed to downloadZip.
        new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(zipUrls.substring(0, zipUrls.lastIndexOf("/") + 1))
                .build()
                .create(ApiService.class)
                .downloadZip(zipUrls)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ResponseBody, Observable<TabIconBean>>() {
                    @Override
                    public Observable<TabIconBean> call(ResponseBody responseBody) {
                        try {
                            // The whole body is read into memory and written to zipPath. Every
                            // entry name is checked before anything is unpacked, and an entry that
                            // resolves outside the folder stops the step with an IOException.
                            FileIOUtils.writeFileFromBytesByStream(zipPath, responseBody.bytes());
                            if (!entriesStayInside(zipPath, unCompressPath)) {
                                throw new IOException("zip entry outside " + unCompressPath);
                            }
                            for (File file : ZipUtils.unzipFile(zipPath, unCompressPath)) {
                                // Only files whose names start with tab_ count. Names containing
                                // _selected become checked icons and the rest unchecked icons.
                                if (file.getName().startsWith("tab_")) {
                                    if (file.getName().contains("_selected")) {
                                        selectIcons.add(file.getAbsolutePath());
                                    } else {
                                        unselectIcons.add(file.getAbsolutePath());
                                    }
                                }
                            }
                            // Sorted by full path, so tab order follows the file names, e.g.
                            // tab_1_selected.png before tab_2_selected.png.
                            Collections.sort(selectIcons);
                            Collections.sort(unselectIcons);
                        } catch (Exception e) {
                            // Any failure is only printed, and the lists keep whatever was
                            // collected before it.
                            e.printStackTrace();
                        }
                        DebugLog.d("downloadZip icons " + selectIcons.size() + "|" + unselectIcons.size());
                        TabIconBean tabIconBean = null;
                        // A bean is emitted only when both lists have entries; otherwise null is
                        // passed on to setIconsConfig.
                        if (selectIcons.size() != 0 && unselectIcons.size() != 0) {
                            tabIconBean = new TabIconBean();
                            tabIconBean.setCheckIcons(selectIcons);
                            tabIconBean.setUnCheckIcons(unselectIcons);
                        }
                        return Observable.just(tabIconBean);
                    }
                }).subscribe(new Observer<TabIconBean>() {
            @Override
            public void onCompleted() {
                // The chain observes on an io thread, so the final step is posted to the UI thread
                // through a view.
                btnLogin.post(new Runnable() {
                    @Override
                    public void run() {
                        loginFinishEnd(toTest);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // An error ends the same way as success, so login still goes on when the download
                // or unpacking fails.
                onCompleted();
            }

            @Override
            public void onNext(TabIconBean tabIconBean) {
                TabManger.setIconsConfig(tabIconBean);
            }
        });
    }

    /**
     * Checks each zip entry name without extracting. Resolved against the canonical destination,
     * the entry's canonical path must equal the destination or start with it plus a separator.
     * With destination /c/tabIcon, "a/tab_1.png" passes, while "../x.png" resolves to /c/x.png and
     * returns false at once. The trailing separator also stops "../tabIconX/y" from passing as
     * /c/tabIconX/y.
     */
    private static boolean entriesStayInside(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir).getCanonicalFile();
        String destPrefix = dest.getPath() + File.separator;
        ZipFile zip = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String target = new File(dest, entries.nextElement().getName()).getCanonicalPath();
                if (!target.startsWith(destPrefix) && !target.equals(dest.getPath())) {
                    return false;
                }
            }
        } finally {
            // Closed in finally so that the early return and any thrown exception still release
            // the file.
            zip.close();
        }
        return true;
    }

    /**
     * Last step of both login paths. The test path flags isTest and opens the test URL in
     * PrimaryWebActivity. The normal path registers the push alias, posts two login events, sets
     * RESULT_OK and opens MainActivity.
     */
    private void loginFinishEnd(boolean toTest) {
        if (toTest) {
            PreferenceKit.setSharedPreferenceAsBoolean(InsuranceApplication.getContext(), "insurance_user", "isTest", true);
            Intent intent = new Intent(LoginActivity.this, PrimaryWebActivity.class);
            intent.putExtra("intent_value", HttpConstants.url_test);
            intent.putExtra("intent_test", "page_test");
            startActivity(intent);
        } else {
            //设置别名
            String userId = PreferenceKit.getSharedPreference(LoginActivity.this, "insurance_user", "user_id", "NULL");
            JPushInterface.setAlias(LoginActivity.this, 0, userId);//0为sequence号
            EventBus.getDefault().post(new EventBusBundle("event_login", "login_ok"));
            EventBus.getDefault().post(new EventBusBundle("event_login_success", ""));
            setResult(RESULT_OK, new Intent());
            ToActivityUtil.toNextActivity(LoginActivity.this, MainActivity.class);
        }
        // Runs on both paths. All WebView cookies are removed, then one cookie named jtl carrying
        // the saved token is set for the upload URL with the base domain, and flush writes it to
        // storage before the screen closes.
        android.webkit.CookieManager.getInstance().setAcceptCookie(true);
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
        String token = InsuranceService.getToken(InsuranceApplication.getContext());
        String cookieString = "jtl=" + token + ";" + "domain=" + HttpConstants.base;
        android.webkit.CookieManager.getInstance().setCookie(HttpConstants.uploadUrl, cookieString);
        android.webkit.CookieManager.getInstance().flush();
        progress.dismiss();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides the soft keyboard for the window holding the given view. It does nothing if the input
     * service is unavailable.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Back closes the screen like the close icon, with the same exit animation. The method
        // returns true for every key, so no key event reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Param.isInLoginActivity = false;
            finish();
            overridePendingTransition(R.anim.anim_null, R.anim.activity_bottom_close);
        }
        return true;
    }
}

/*
 * Hosts a page in an X5WebView inside a lazily loaded base fragment and bridges that page to
 * native features. Subclasses supply the layout and init hooks, and onCreateView wires the web
 * view, its clients and a Handler that is handed to the object registered as "jsObj". The Handler
 * turns coded messages into native actions such as opening pages, handing over tokens, reading
 * system data, showing PDFs, sharing and launching other apps. Results go back to the page through
 * androidCallJS. EventBus events from other screens trigger reloads or login callbacks. The static
 * jumpRefreshData and the field pdfJsFunction remember which JS callback to run once a launched
 * screen finishes.
 */
package com.calvatra.hengan.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.LoginActivity;
import com.calvatra.hengan.activity.SettingActivity;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.constants.CommonEnum;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.constants.Param;
import com.calvatra.hengan.controller.StartActivityController;
import com.calvatra.hengan.dto.LoginDTO;
import com.calvatra.hengan.dto.ShareChannelDTO;
import com.calvatra.hengan.dto.ShareInitDTO;
import com.calvatra.hengan.http.Api;
import com.calvatra.hengan.http.HttpUtil;
import com.calvatra.hengan.http.callback.Listener;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.EventBusBundle;
import com.calvatra.hengan.util.JavaKit;
import com.calvatra.hengan.util.PreferenceKit;
import com.calvatra.hengan.util.StatusBarUtils;
import com.calvatra.hengan.util.ToActivityUtil;
import com.calvatra.hengan.util.ToastUtils;
import com.calvatra.hengan.util.third.ShareHelpr;
import com.calvatra.hengan.util.third.WeChatWorkShareUtils;
import com.calvatra.hengan.widget.X5WebView;
import com.calvatra.hengan.widget.dialog.ShareDialog;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

/**
 * Subclasses must provide a layout holding a view with id webView, because onCreateView
 * dereferences it without a null check.
 */
public abstract class BaseLazyFragment extends Fragment {

    /**
     * Thirty days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000; getToken compares the
     * token age against it.
     */
    private static final long MONTH_DATE = 30 * 24 * 60 * 60 * 1000L;
    protected final String TAG = getClass().getSimpleName();
    protected View view;
    /**
     * load() only reads this flag: false means load mWebUrl, true means reload only when logged
     * out.
     */
    public boolean hasLoadOnce;
    private Context mContext;
    private X5WebView mWebView;
    private StartActivityController startActivityController;
    private String mWebUrl;
    private String pageUrl;//当前页面地址，jsObj 只应答本公司页面
    private String mFragmentFlag;
    private boolean isLoadWeb;
    private ClipboardManager clipboardManager;
    /**
     * Static, so it is shared by every instance; it is set when a jump carries
     * naviInit.dataObject.setFunction and is consumed by the next "event_login" event.
     */
    private static JSONObject jumpRefreshData;

    private H5FaceWebChromeClient mH5FaceWebChromeClient;

    public BaseLazyFragment() {

    }

    protected abstract int setLayoutResourceID();

    protected abstract void initData();

    protected abstract void initView();

    /**
     * Called from onPageFinished each time a page in the web view finishes, reloads included.
     */
    protected abstract void webLoadFinish();

    private ShareReceiveBroadCast shareReceiveBroadCast;

    private ShareHelpr shareHelp;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.d(TAG + "onCreateView");
        // The inflated layout must contain R.id.webView, since the lines below use it before any
        // subclass hook runs.
        view = inflater.inflate(setLayoutResourceID(), container, false);
        // Paired with the unregister in onDestroyView, so events are delivered only while the view
        // exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, view);
        mContext = getContext();
        startActivityController = new StartActivityController(getActivity());
        clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        mWebView = view.findViewById(R.id.webView);
        // The X5 extension can be absent, for example when the system WebView core is in use, so
        // it is checked before use.
        if (mWebView.getX5WebViewExtension() != null) {
            mWebView.getX5WebViewExtension().setScrollBarFadingEnabled(false);
        }
        mWebView.setWebViewClient(new MyWebViewClient());
        mH5FaceWebChromeClient = new H5FaceWebChromeClient((BaseActivity) getActivity());
        mWebView.setWebChromeClient(mH5FaceWebChromeClient);

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The fragment's Handler is passed in, so calls from the page are processed by
        // handleMessage on the main thread.
        mWebView.addJavascriptInterface(new DefaultHtml(handler), "jsObj");

        // Both hooks run after the web view and its clients are set up, so subclasses can use
        // getWebView() in them.
        initView();
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DebugLog.d(TAG + " onActivityCreated isLoadWeb=" + isLoadWeb);
        // Only fragments configured with setLoadWeb(true) load here; pageUrl is set first so the
        // Handler's page check matches before onPageStarted fires.
        if (isLoadWeb && mWebView != null) {
            pageUrl = mWebUrl;
            mWebView.loadUrl(mWebUrl);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the Handler is cleared; pending messages are dropped
        // and the Handler is nulled so no queued message runs after teardown.
        if (mWebView != null) {
            mWebView.destroy();
        }
        mH5FaceWebChromeClient = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBundle bundle) {
        // Receives the events "event_login", "event_login_success" and "event_main_update"; other
        // keys are ignored.
        switch (bundle.getKey()) {
            case "event_login":
                // Nothing to do unless a previous jump stored a setFunction callback.
                if (jumpRefreshData == null) {
                    return;
                }
                String jsFunction = jumpRefreshData.optString("jsFunction");
                JSONObject jsData = jumpRefreshData.optJSONObject("jsData");
                if (mWebView == null || JavaKit.isStringEmpty(jsFunction)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                JSONObject nativeData = new JSONObject();

                try {
                    // loginState is added only for "login_ok" or "login_cancel", but the token is
                    // always added. Example: login_ok gives
                    // {"jsData":{...},"nativeData":{"loginState":"success","token":"..."}}.
                    if ("login_ok".equals(bundle.getValues())) {
                        nativeData.put("loginState", "success");
                    } else if ("login_cancel".equals(bundle.getValues())) {
                        nativeData.put("loginState", "cancel");
                    }
                    nativeData.put("token", InsuranceService.getToken(getMContext()));

                    jsonObject.put("jsData", jsData);
                    jsonObject.put("nativeData", nativeData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Cleared before the call so a later login event cannot replay the same callback.
                jumpRefreshData = null;
                DebugLog.e("jsonObject---" + jsonObject + "\n" + "jsFunction---" + jsFunction);

                androidCallJS(jsonObject, jsFunction);
                break;
            case "event_login_success":
                if (mWebView != null) {
                    mWebView.reload();
                }
                break;
            case "event_main_update":
                // Only the fragment tagged "mine" through setFragmentTag runs the page's
                // mainPageUpdate hook, and only if the page defines it.
                if (mWebView != null && "mine".equals(mFragmentFlag)) {
                    mWebView.evaluateJavascript("window.mainPageUpdate&&window.mainPageUpdate()", null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Falls back to the top activity when the fragment is detached, so receiver registration and
     * transitions still have an activity.
     */
    protected Activity getMActivity() {
        if (getActivity() == null) {
            return ActivityUtils.getTopActivity();
        }
        return getActivity();
    }

    /**
     * Builds the share dialog from the channel list; the clicked index i selects the matching
     * ShareChannelDTO.
     */
    public void initShareDialog(final ShareInitDTO shareInitDTO, Context context) {
        ShareDialog.Builder builder = new ShareDialog.Builder(context, shareInitDTO.getShareChannel());

        builder.setDomainImg(InsuranceService.getDomainBykey("domianImg", context));
        // The helper is created once and reused, and it is given the clicked channel before each
        // share.
        if (shareHelp == null) {
            shareHelp = new ShareHelpr(context);
        }
        builder.setItemClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ShareChannelDTO shareChannelDTO = shareInitDTO.getShareChannel().get(i);
                if (shareChannelDTO == null) {
                    return;
                }
                shareHelp.setShareChannelDTO(shareChannelDTO);
                // A one-shot receiver for the share result is registered before the share starts,
                // replacing any earlier one.
                registerShareBrodCast();
                String type = shareChannelDTO.getType();
                // Channel types are compared to CommonEnum names; any type that is not copy,
                // WX_WORK or message falls through to shareHelp.wechat("").
                if (CommonEnum.ENUM_SHARE_CHANNEL.COPY_URL.getName().equals(type)) {
                    ClipData primaryClip = ClipData.newPlainText("text", shareChannelDTO.getText());
                    // the dialog's context: React Native's share builds it on a fragment never attached
                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(primaryClip);//把要复制的内容添加到ClipData对象中，并且通过ClipboardManager的setPrimaryClip来添加到ClipBoard。
                    ToastUtils.showMessage("复制成功");
                } else if (CommonEnum.ENUM_SHARE_CHANNEL.WX_WORK.getName().equals(type)) {
                    WeChatWorkShareUtils.shareLink(context, shareChannelDTO);
                } else if (CommonEnum.ENUM_SHARE_CHANNEL.MESSAGE.getName().equals(type)) {
                    // 短信分享
                    shareHelp.message();
                } else {
                    // 微信分享
                    shareHelp.wechat("");
                }
            }
        }).create().show();
    }

    private void registerShareBrodCast() {
        // Unregistering first keeps at most one ShareReceiveBroadCast registered at a time.
        unregisterShareReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.calvatra.bhl.wx.share");
        shareReceiveBroadCast = new ShareReceiveBroadCast();
        getMActivity().registerReceiver(shareReceiveBroadCast, intentFilter);
    }

    private void unregisterShareReceiver() {
        if (shareReceiveBroadCast != null) {
            getMActivity().unregisterReceiver(shareReceiveBroadCast);
            shareReceiveBroadCast = null;
        }
    }

    /**
     * Processes the coded requests the page sends through jsObj; each case reads its payload from
     * msg.obj.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message is dropped unless the currently loaded page passes
            // HttpConstants.isOwnPage.
            if (!HttpConstants.isOwnPage(pageUrl)) {
                return;
            }
            switch (msg.what) {
                case Param.HANDLER_JUMP_VALUE: // jump to a native page
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    String pageCode = jsonObj.optString("pageCode");
                    JSONObject businessData = jsonObj.optJSONObject("businessData");
                    JSONObject naviInitObject = jsonObj.optJSONObject("naviInit");
                    if (naviInitObject != null) {
                        JSONObject dataObject = naviInitObject.optJSONObject("dataObject");
                        if (dataObject != null) {
                            // Stored statically so that, after the jumped-to screen posts a login
                            // event, onMessageEvent can call this JS function.
                            jumpRefreshData = dataObject.optJSONObject("setFunction");
                        }
                    }
                    startActivityController.toNextActivity(pageCode, businessData, jsonObj.optString("url"), naviInitObject);
                    break;
                case Param.HANDLER_LOGOUT: // logout
                    EventBus.getDefault().post(new EventBusBundle("event_logout", ""));
                    break;
                case Param.HANDLER_TOKEN: // token request
                    JSONObject object = (JSONObject) msg.obj;
                    if (object != null) {
                        String jsFunction = object.optString("jsFunction");
                        if (!JavaKit.isStringEmpty(jsFunction)) {
                            // isNull is passed on as a string; getToken acts only on "true" or
                            // "false".
                            getToken(jsFunction, object.optJSONObject("jsData"), object.optString("isNull"));
                        }
                    }

                    break;
                case Param.HANDLER_SYSTEM_DATA: // system data
                    JSONObject systemDataObject = (JSONObject) msg.obj;
                    InsuranceService.getSystemDataJson(getContext(), systemDataObject.optJSONObject("jsData"), new Listener<JSONObject>() {
                        @Override
                        public void onCallback(JSONObject jsonObject) {
                            DebugLog.e("nativeData=" + jsonObject);
                            androidCallJS(jsonObject, systemDataObject.optString("jsFunction"));
                        }
                    });
                    break;
                case Param.HANDLER_SYSTEM_INFO: // system info
                    JSONObject systemInfoObject = (JSONObject) msg.obj;
                    DebugLog.e("msg.obj=" + msg.obj);
                    // An empty system key is passed; the reply goes to the payload's jsFunction.
                    locationListenr("", systemInfoObject);
                    break;
                case Param.HANDLER_GO_SETTING: // settings page
                    ToActivityUtil.toNextActivity(getMContext(), SettingActivity.class);
                    break;
                case Param.HANDLER_READ_PDF_FIT: // read pdf
                    JSONObject pdfObject = (JSONObject) msg.obj;
                    // Kept in a field because the reply is only sent in onActivityResult after
                    // ReadPdfActivity returns.
                    pdfJsFunction = pdfObject.optString("jsFunction");

                    String time = pdfObject.optString("time");// 查阅时间
                    String pdfName = pdfObject.optString("pdfName");
                    String pdfBaseUrl = pdfObject.optString("pdfBaseUrl");
                    String pdfUrl = pdfObject.optString("pdfUrl");
                    String btnTitle = pdfObject.optString("btnTitle");
                    String pdfCanShare = pdfObject.optString("pdfCanShare");
                    String shareTitle = pdfObject.optString("shareTitle");

                    Intent pdfIntent = new Intent(getMContext(), ReadPdfActivity.class);
                    pdfIntent.putExtra("pdfName", pdfName.isEmpty() ? "" : pdfName);

                    pdfIntent.putExtra("pdfBaseUrl", pdfBaseUrl.isEmpty() ? "" : pdfBaseUrl);
                    pdfIntent.putExtra("pdfUrl", pdfUrl.isEmpty() ? "" : pdfUrl);
                    pdfIntent.putExtra("time", time.isEmpty() ? "" : time);// 查阅时间
                    pdfIntent.putExtra("btnTitle", btnTitle.isEmpty() ? "" : btnTitle);
                    pdfIntent.putExtra("pdfCanShare", pdfCanShare.isEmpty() ? "" : pdfCanShare);
                    pdfIntent.putExtra("shareTitle", shareTitle.isEmpty() ? "" : shareTitle);
                    // Started for a result so onActivityResult can tell the page the document was
                    // read.
                    startActivityForResult(pdfIntent, REQUEST_PDF);
                    break;
                case Param.HANDLER_STATUS_BAR: // status bar height
                    JSONObject jsonObjDevice = (JSONObject) msg.obj;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Replies with {"height": n}, where n is the status bar height from
                        // StatusBarUtils.
                        jsonObject.put("height", StatusBarUtils.getStatusBarHeight(getMContext()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    androidCallJS(jsonObject, jsonObjDevice.optString("jsFunction"));
                    break;
                case Param.HANDLER_SHARE: // native share
                    JSONArray shareChannel = (JSONArray) msg.obj;
                    JSONObject shareObject = new JSONObject();
                    try {
                        // The array is wrapped as {"shareChannel":[...]} so fastjson can map it
                        // onto ShareInitDTO.
                        shareObject.put("shareChannel", shareChannel);

                        ShareInitDTO shareInitDTO = JSON.parseObject(shareObject.toString(), ShareInitDTO.class);
                        if (shareInitDTO == null) {
                            // This return leaves handleMessage entirely, so no dialog is shown.
                            return;
                        }
                        if (shareHelp == null) {
                            shareHelp = new ShareHelpr(mContext);
                        }

                        initShareDialog(shareInitDTO, getContext());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case Param.HANDLER_START_APP: // start another app
                    JSONObject startAppObj = (JSONObject) msg.obj;
                    handleStartAppData(startAppObj);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fetches system data for systemKey and the page's jsData asynchronously, then replies to the
     * page's jsFunction.
     */
    private void locationListenr(String systemKey, final JSONObject systemInfoObject) {
        InsuranceService.getSystemJson(systemKey, getContext(), systemInfoObject.optJSONObject("jsData"), new Listener<JSONObject>() {
            @Override
            public void onCallback(JSONObject jsonObject) {
                DebugLog.e("nativeData=" + jsonObject);
                androidCallJS(jsonObject, systemInfoObject.optString("jsFunction"));
            }
        });
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // pageUrl follows every navigation start, so the Handler's own-page check always tests
            // the page now loading.
            pageUrl = url;
        }

        /**
         * 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // tel: links go to the system through ACTION_VIEW; http and https stay in this web
            // view; other schemes use the default handling.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                webView.loadUrl(url);
                return true;
            }

            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so the page is not shown.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, String s) {
            super.onPageFinished(view, s);
            webLoadFinish();
        }
    }

    protected Context getMContext() {
        return mContext;
    }

    protected X5WebView getWebView() {
        return mWebView;
    }

    /**
     * Decides how the page gets the user token. In test mode the login screen opens and the page
     * gets no reply. "true" replies with the cached user info. "false" refreshes by logging in
     * again unless the token date is 30 days old or more.
     */
    private void getToken(String jsFunction, final JSONObject jsData, String isNull) {
        final boolean isTest = PreferenceKit.getSharedPreferenceAsBoolean(InsuranceApplication.getContext(), "insurance_user", "isTest", false);
        DebugLog.e(String.format("getToken tokenState=%s|isTest=%s", isNull, isTest));
        if (isTest) {
            ToActivityUtil.toNextActivity(getMContext(), LoginActivity.class);
            getMActivity().overridePendingTransition(R.anim.activity_bottom_open, R.anim.anim_null);
        } else {
            if ("true".equals(isNull)) {
                androidCallJS(InsuranceService.callJsUserParam(InsuranceService.getUserInfo(getContext()), jsData), jsFunction);
            } else if ("false".equals(isNull)) {
                long date = PreferenceKit.getSharedPreferenceAsLong(getContext(), "insurance_user", "user_token_date", 0);
                // Example: a missing date reads as 0, so now − 0 is far above 2,592,000,000; the
                // user prefs are cleared and the page gets the user info read after clearing.
                if ((System.currentTimeMillis() - date) >= MONTH_DATE) {
                    PreferenceKit.clearSharedPreference(getContext(), "insurance_user");
                    androidCallJS(InsuranceService.callJsUserParam(InsuranceService.getUserInfo(getContext()), jsData), jsFunction);
                } else {
                    getUserInfo(jsFunction, jsData);
                }

            }
        }
    }

    /**
     * Logs in again with the stored id and password at the SSO endpoint. On error the page gets
     * the cached user info; on success the new login is saved first and the fresh info is sent.
     */
    private void getUserInfo(final String jsFunction, final JSONObject jsData) {
        DebugLog.e("getUserInfogetUserInfo");
        String userId = PreferenceKit.getSharedPreference(getContext(), "insurance_user", "user_id", "");
        String userpwd = PreferenceKit.getSharedPreference(getContext(), "insurance_user", "user_pwd", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("passwd", userpwd);
        map.put("channel", "SALES-PHONE");
        Map<String, String> headers = InsuranceService.getHeaders(getContext());
        Observable observable = Api.getDefault(HttpConstants.ssoUrl).login(headers, map);
        HttpUtil.getInstance().toSubscribe(observable, new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                androidCallJS(InsuranceService.callJsUserParam(InsuranceService.getUserInfo(getContext()), jsData), jsFunction);
            }

            @Override
            public void onNext(Object response) {
                // The untyped response is serialized and parsed again to map it onto LoginDTO; a
                // null result sends no reply.
                LoginDTO loginDTO = JSON.parseObject(JSON.toJSONString(response), LoginDTO.class);
                if (loginDTO == null) {
                    return;
                }
                DebugLog.e("登录 token===" + loginDTO.getToken());
                InsuranceService.saveUserInfo(loginDTO, InsuranceApplication.getContext());
                JSONObject userInfo = InsuranceService.getUserInfo(getContext());
                androidCallJS(InsuranceService.callJsUserParam(userInfo, jsData), jsFunction);

            }

        }, ActivityLifeCycleEvent.RESUME, PublishSubject.<ActivityLifeCycleEvent>create());
    }

    /**
     * Calls a page function through a javascript: URL, posted to the web view's thread. Example:
     * param {"height":24} and jsFunction "cb" load javascript:cb({"height":24}). A null or
     * key-less param gives javascript:cb(). Nothing runs if the web view is null.
     */
    private void androidCallJS(final JSONObject param, final String jsFunction) {
        DebugLog.d("androidCallJS  param=" + param);
        DebugLog.d("androidCallJS  jsFunction=" + jsFunction);
        if (mWebView != null) {
            if (param != null && param.keys().hasNext()) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:" + jsFunction + "(" + String.valueOf(param) + ")");
                    }
                });
            } else {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:" + jsFunction + "()");
                    }
                });
            }
        }
    }

    /**
     * packageName is required, since getString throws when it is missing and the exception is
     * caught. spareUrl and startParams are optional, and an empty package name does nothing.
     */
    private void handleStartAppData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            String packageName = jsonObject.getString("packageName");
            String spareUrl = jsonObject.optString("spareUrl");

            JSONObject startParams = null;
            if (jsonObject.has("startParams")) {
                startParams = jsonObject.getJSONObject("startParams");
            }
            if (!TextUtils.isEmpty(packageName)) {
                startApp(packageName, spareUrl, startParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts the app's launch intent, copying each startParams value that is a non-empty string as
     * an extra. If the package has no launch intent it opens spareUrl instead. Any exception, such
     * as no app for the URL, is caught and printed.
     */
    private void startApp(String packageName, String spareUrl, JSONObject startParams) {
        try {
            Intent appIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
            if (appIntent != null) {
                if (startParams != null) {

                    Iterator<String> iter = startParams.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        String value = startParams.getString(key);
                        if (!TextUtils.isEmpty(value)) {
                            appIntent.putExtra(key, value);
                        }
                    }
                }
                startActivity(appIntent);
            } else {
                if (!TextUtils.isEmpty(spareUrl)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(spareUrl)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect only if set before onActivityCreated, which is where the URL is loaded.
     */
    public void setLoadWeb(boolean loadWeb) {
        this.isLoadWeb = loadWeb;
    }

    public void setWebUrl(String webUrl) {
        this.mWebUrl = webUrl;
    }

    /**
     * The tag "mine" enables the event_main_update handling.
     */
    public void setFragmentTag(String tag) {
        this.mFragmentFlag = tag;
    }

    /**
     * Checks run in this order: no web view does nothing; not loaded once loads mWebUrl and sets
     * pageUrl; otherwise a reload happens only when the stored isLogin flag is false.
     */
    public void load() {
        boolean isLogin = PreferenceKit.getSharedPreferenceAsBoolean(InsuranceApplication.getContext(), "insurance_user", "isLogin", false);
        DebugLog.d(String.format("load %s !hasLoadOne=%s|!isLogin=%s|WebView=null?%s|webUrl=%s",
                TAG, !hasLoadOnce, !isLogin, mWebView == null, mWebUrl));
        if (mWebView == null) {
            return;
        }
        if (!hasLoadOnce) {
            pageUrl = mWebUrl;
            mWebView.loadUrl(mWebUrl);
        } else {
            if (!isLogin) {
                mWebView.reload();
            }
        }
    }

    /**
     * One-shot receiver: the first broadcast with the share action only unregisters it.
     */
    private class ShareReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        unregisterShareReceiver();

        }
    }
    /**
     * Request code shared by the PDF launch in the Handler and the check in onActivityResult.
     */
    private static final int REQUEST_PDF = 444;
    // pdf返回的js方法名
    private String pdfJsFunction;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful PDF result sends {"nativeData":{"readFinish":"1"}} to pdfJsFunction and
        // stops here.
        if (requestCode == REQUEST_PDF && resultCode == Activity.RESULT_OK) {// 查看pdf返回
            JSONObject object = new JSONObject();
            JSONObject nativeData = new JSONObject();

            try {
                nativeData.put("readFinish", "1");
                object.put("nativeData", nativeData);
                androidCallJS(object, pdfJsFunction);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        // All other results, including a PDF result that was not OK, go to the chrome client for
        // its face-verification permission handling.
        if (mH5FaceWebChromeClient != null) {
            mH5FaceWebChromeClient.receiveH5FacePermissionResult(requestCode, resultCode, data);
        }
    }

}

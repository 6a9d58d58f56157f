/*
 * Exposes native Android actions to React Native JavaScript as a bridge module registered under
 * "AndroidUtil". Each @ReactMethod takes one string argument, usually a JSON object, and answers
 * through RNUtil, so JS receives a JSON RNResponse string. Most methods only reply success with
 * null data. Those with bodies read user info, route a URL to a React or web activity, show a
 * toast, open a share dialog, finish the activity, post an HTTP request, or start a native page.
 * Several depend on getCurrentActivity, so they need an attached activity when called.
 */
package com.calvatra.hengan.util;

import android.content.Intent;
import android.location.LocationManager;

import com.alibaba.fastjson.JSON;
import com.calvatra.hengan.activity.LoginActivity;
import com.calvatra.hengan.activity.MyReactActivity;
import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.base.ActivityLifeCycleEvent;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.controller.StartActivityController;
import com.calvatra.hengan.dto.ShareChannelDTO;
import com.calvatra.hengan.dto.ShareInitDTO;
import com.calvatra.hengan.fragment.ReactFragment;
import com.calvatra.hengan.http.Api;
import com.calvatra.hengan.http.HttpUtil;
import com.calvatra.hengan.service.InsuranceService;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSource;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

/**
 * Rn 与 Android的交互工具
 */
public class RNUtilModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

    private static final String UTIL_MODULE_NAME = "AndroidUtil";
    private static final String TAG = "RNUtilModule";
    /**
     * This one subject is shared by every httpRequest subscription and is handed to
     * HttpUtil.toSubscribe together with ActivityLifeCycleEvent.RESUME.
     */
    protected final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();


    private LocationManager mLocationManager;
    private Callback mLocationCallback;
    private Callback mLoginCallback;

    public RNUtilModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // JS reaches these methods under this name through the React Native NativeModules
        // registry, so renaming it breaks every caller.
        return UTIL_MODULE_NAME;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }

    @ReactMethod
    public void fetchUserInfo(String param, Callback callback) {

        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            // This success is a string flag inside the data map, separate from the response's own
            // success, which is always true in this method.
            hashMap.put("success", "false");

        // org.json's get throws JSONException for a missing key, so copying stops at the first
        // absent field, keeping the earlier entries and the "false" flag.
        JSONObject userInfo = InsuranceService.getUserInfo(getCurrentActivity());
            hashMap.put("userid", userInfo.get("userid"));
            hashMap.put("username", userInfo.get("name"));
            hashMap.put("useracctype", userInfo.get("acctype"));
            hashMap.put("dept_type", userInfo.get("dept_type"));
            hashMap.put("userToken", userInfo.get("token"));
            hashMap.put("channel_type", userInfo.get("channel_type"));
            hashMap.put("userteam", userInfo.get("team"));
            // Reached only when all seven fields were copied.
            hashMap.put("success", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replies success even after a JSONException, so JS must read the inner "success" string.
        // For example, when acctype is missing JS gets "false" with only userid and username
        // filled.
        RNUtil.invokeSuccessCallback(callback, "", hashMap);
    }

    @ReactMethod
    public void pasteText(String param, Callback callback) {
        // Ignores param and replies success with null data; every other method here whose only
        // call is invokeSuccessCallback behaves the same way.
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void showMapSelect(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void updateApp(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void jumpToLogin(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void updateUserInfo(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);

    }

    /**
     * 混合路由---功能
     *
     * @param param 路由协议参数
     */
    @ReactMethod
    public void resolveUrl(String param, Callback callback) throws MalformedURLException {
        // param must be a JSON object holding a string "url"; fastjson parses param again below
        // for each further field read.
        String url = (String) JSON.parseObject(param).get("url");
        // URLs with the hasl scheme open in the React activity with their query as params; any
        // other URL opens in the web activity.
        if (url.startsWith("hasl")) {
            url = url.replaceFirst("hasl://", "http://");
            Map<String, String> queryParams = new HashMap<String, String>();
            try {
                URI uri = new URI(url);
                // The raw query keeps its percent escapes, so splitting on & and = happens before
                // decoding, and an encoded & inside a value does not split it.
                String query = uri.getRawQuery();
                String[] params = null;
                if (query != null) {
                    params = query.split("&");
                    for (String item : params) {
                        // The limit of 2 keeps any further '=' inside the value. An item with no
                        // '=' maps to "", a repeated key keeps its last value, and keys stay
                        // undecoded. The example above yields {a=1, b=x y}.
                        String[] itemEntry = item.split("=", 2);
                        String key = itemEntry[0];
                        String encodeValue = (itemEntry.length > 1) ? itemEntry[1] : "";
                        queryParams.put(key, URLDecoder.decode(encodeValue, "UTF-8"));
                    }
                }
            } catch (Exception e) {
                // A parse failure is only logged; the activity still starts with whatever entries
                // were collected.
                e.printStackTrace();
            }
            Intent intent = new Intent(getCurrentActivity(), MyReactActivity.class);
            // The whole query map travels as one JSON string extra.
            intent.putExtra("intent_value", JSON.toJSONString(queryParams));
            getCurrentActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getCurrentActivity(), PrimaryWebActivity.class);
            intent.putExtra("intent_value", url);
            // Only a non-blank title adds the second extra; without one, the web activity gets
            // just the URL.
            if (StringUtils.isNotBlank((String) JSON.parseObject(param).get("title"))) {
                Map<String, Map<String, String>> stringMapMap = new HashMap<>();
                Map<String, String> stringMap = new HashMap<>();

                stringMap.put("title", (String) JSON.parseObject(param).get("title"));
                stringMap.put("share", (String) JSON.parseObject(param).get("isShare"));
                stringMap.put("url", (String) JSON.parseObject(param).get("shareUrl"));
                stringMapMap.put("setTitle", stringMap);
                // setShare gets its own map holding the same title, share and url entries, giving
                // {"setTitle":{...},"setShare":{...}}.
                stringMapMap.put("setShare", new HashMap<>(stringMap));

                intent.putExtra("intent_value_param", JSON.toJSONString(stringMapMap));
            }
            getCurrentActivity().startActivity(intent);
        }
        // Runs right after startActivity, so success means the activity was requested, not that it
        // has loaded.
        RNUtil.invokeSuccessCallback(callback, "", null);
    }


    @ReactMethod
    public void getLocation(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void gotoPage(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void toast(String msg, Callback callback) {
        ToastUtils.showMessage(msg);
        // The shown text is echoed back to JS as tipMsg.
        RNUtil.invokeSuccessCallback(callback, msg, null);
    }

    @ReactMethod
    public void getAppInstalled(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void getSessionId(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void setOpenUrl(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void emitEventRN(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void sendElkEvent(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void getCurrentNetworkState(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void setGestureBack(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void showShareDialog(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void shareHidden(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void share(String sharechannel, Callback callback) {
        try {
            // Expects {"dataObject":{"shareChannel":[...]}}; the channel list is serialized again
            // and parsed into typed ShareChannelDTO objects.
            com.alibaba.fastjson.JSONObject dataObject = (com.alibaba.fastjson.JSONObject) JSON
                    .parseObject(sharechannel).get("dataObject");
            List<ShareChannelDTO> shareChannelDTOS = JSON.parseArray(JSON.toJSONString((List) dataObject
                    .get("shareChannel")), ShareChannelDTO.class);
            ShareInitDTO shareInitDTO = new ShareInitDTO();
            shareInitDTO.setShareChannel(shareChannelDTOS);
            // A new ReactFragment is built here so its initShareDialog can run against the current
            // activity.
            ReactFragment rn = new ReactFragment(null, "home");
            rn.initShareDialog(shareInitDTO, getCurrentActivity());
        } catch (Exception e) {
            // Any failure, including a missing key or a wrong shape, replies with code 500 and the
            // exception message; the return stops the success reply below from also firing.
            RNUtil.invokeErrorCallback(callback, e.getMessage(), null);
            return;
        }
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void showShareComponent(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void callPhone(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void clearnUserInfo(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void back(String param, Callback callback) {
        // Finishes the current activity first, then replies success.
        this.getCurrentActivity().finish();
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void changeStatusBar(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void trackEvent(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void trackPage(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void advancedRequest(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    @ReactMethod
    public void httpRequest(String param, Callback callback) {
        // Copied into a new map, so the request gets a separate map from the one getHeaders
        // returns.
        Map<String, String> headers = new HashMap<>(InsuranceService.getHeaders(getCurrentActivity()));
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(param);
        String url = (String) jsonObject.get("url");
        // param supplies "url" and a "data" object used as the body; both go through the post call
        // of the API built for HttpConstants.ysBaseUrl.
        Map data = (Map) jsonObject.get("data");
        Observable observable = Api.getDefault(HttpConstants.ysBaseUrl).post
                (url, headers, data);

        HttpUtil.getInstance().toSubscribe(observable, new Subscriber<Object>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                DebugLog.e(e.getMessage());

                // Messages beginning with "50", and a missing one, get a fixed server-error text; any
                // other message is shown as is.
                if (e.getMessage() == null || e.getMessage().startsWith("50")){
                    ToastUtils.showMessage("服务端遇到错误，无法完成请求");
                } else {
                    ToastUtils.showMessage(e.getMessage());
                }
                Map map = new HashMap();
                // Stays "error" unless an HttpException body can be read; a read failure is
                // swallowed and keeps this fallback.
                String jsonErrorBody = "error";
                try {
                    if (e instanceof HttpException) {
                        HttpException exception = (HttpException) e;
                        BufferedSource source = exception.response().errorBody().source();
                        jsonErrorBody = source.readString(StandardCharsets.UTF_8);
                    }
                } catch (Exception e1) {

                }
                try {
                    // A body that is a JSON object becomes the reply map. For example,
                    // {"code":"E1"} ends as {code:E1, data:{code:E1}, success:false}.
                    Map errorBodyMap = JSON.parseObject(jsonErrorBody);
                    // a separate copy, so the map does not contain itself
                    errorBodyMap.put("data", JSON.parseObject(jsonErrorBody));
                    map = errorBodyMap;

                } catch (Exception e2) {
                    // A body that is not a JSON object, such as the "error" fallback, is wrapped
                    // as {data: body}.
                    map.put("data", jsonErrorBody);
                }
                map.put("success", "false");
                // String.valueOf turns a null message into "null", so this check cannot throw. A
                // message such as "HTTP 401 Unauthorized" sends the user to login and finishes
                // this activity without invoking the callback.
                if (String.valueOf(e.getMessage()).contains("401")) {
                    ToActivityUtil.toNextActivity(getCurrentActivity(), LoginActivity.class);
                    getCurrentActivity().finish();
                }else {
                    // RNUtil adds code 500, so JS gets success false, a null tipMsg and the map as
                    // data.
                    RNUtil.invokeErrorCallback(callback, null, map);
                }
            }

            @Override
            public void onNext(Object o) {

                // Each emitted response reaches JS as the data of a success reply.
                RNUtil.invokeSuccessCallback(callback, "", o);
            }
        }, ActivityLifeCycleEvent.RESUME, lifecycleSubject, true);
    }


    @ReactMethod
    public void getAppInfo(String param, Callback callback) {
        RNUtil.invokeSuccessCallback(callback, "", null);
    }

    /**
     * 跳转到原生页面
     */
    @ReactMethod
    public void gotoNativePage(String param, Callback callback) {
        // param must contain "pageName"; its string form goes to
        // StartActivityController.toNextActivity, and success is replied right after.
        new StartActivityController(getCurrentActivity()).toNextActivity(JSON.parseObject(param).get("pageName").toString(), null, "", null);
        RNUtil.invokeSuccessCallback(callback, "", null);
    }
}

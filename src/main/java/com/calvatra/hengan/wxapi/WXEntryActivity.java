/*
 * Handles WeChat Open SDK callbacks for login authorization and sharing, and reports the outcome
 * to the rest of the app through broadcasts. onResp uses the static page field to tell a login
 * result ("from_login") from a share result ("from_share"). On a successful login, the returned
 * code is exchanged for openid and unionid by an asynchronous OkHttp GET, and they are broadcast
 * on the login action. Cancel and refusal are broadcast on the same action with an option value
 * instead. The activity finishes after every response, whatever its code.
 */
package com.calvatra.hengan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvatra.hengan.R;
import com.calvatra.hengan.constants.CommonEnum;
import com.calvatra.hengan.util.AndroidKit;
import com.calvatra.hengan.util.JavaKit;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    //AppID
    public static String APP_ID;
    //AppSecret
    private static String APP_SECRET;

    private IWXAPI mApi;

    /**
     * Read in onResp to route the result. When it is null, empty or any other string, onResp only
     * finishes.
     */
    public static String page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids are read before handleIntent because the SDK may call onResp during
        // handleIntent, and getAccess_token needs APP_ID and APP_SECRET.
        APP_ID = getResources().getString(R.string.third_wx_appid);
        APP_SECRET = getResources().getString(R.string.third_wx_secret);
        mApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        //不需要写什么
    }

    @Override
    public void onResp(BaseResp resp) {

        switch (resp.errCode) {

            //发送成功
            case BaseResp.ErrCode.ERR_OK:
                if (!JavaKit.isStringEmpty(page)) {
                    // For login the response is cast to SendAuth.Resp, whose code is exchanged for
                    // the user ids.
                    if (page.equals("from_login")) {
                        // 微信登录授权结果
                        SendAuth.Resp sendAuth = (SendAuth.Resp) resp;
                        if (sendAuth != null)
                            getAccess_token(sendAuth.code);
                    } else if (page.equals("from_share")) {
                        // 微信分享结果
                        AndroidKit.showToast(WXEntryActivity.this, getResources().getString(R.string.share_success));

                        // Tells listeners on the share action that sharing succeeded, after the
                        // toast.
                        Intent intent = new Intent();
                        intent.setAction("com.calvatra.bhl.wx.share");
                        sendBroadcast(intent);
                    }
                }
                break;

            //发送取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (!JavaKit.isStringEmpty(page)) {
                    if (page.equals("from_login")) {
                        // 用户取消登录
                        Intent intent = new Intent();
                        // Here the enum constant itself is put as the extra, while the success
                        // path in getAccess_token puts its name string, so receivers see two kinds
                        // of value under this key.
                        intent.putExtra("login_wx_options", CommonEnum.WX_LOGIN_OPTIONS.WX_CANCEL);
                        intent.setAction("com.calvatra.bhl.login");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    } else if (page.equals("from_share")) {
                        // 用户取消分享
                        AndroidKit.showToast(WXEntryActivity.this, getResources().getString(R.string.share_cancel));
                    }
                }
                break;

            // A denied authorization is reported only for login. Error codes not handled here skip
            // the switch and go straight to finish().
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (!JavaKit.isStringEmpty(page) && page.equals("from_login")) {
                    // 用户拒绝授权
                    Intent intent = new Intent();
                    intent.putExtra("login_wx_options", CommonEnum.WX_LOGIN_OPTIONS.WX_REFUSE);
                    intent.setAction("com.calvatra.bhl.login");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
                break;
        }

        //处理完结果后关闭当前页面
        finish();
    }

    /**
     * Sends the token request with app id, secret and code as query parameters. enqueue returns at
     * once, so onResp finishes the activity before the answer arrives, and the callback runs on an
     * OkHttp background thread. A network failure, a non-success status or an empty body sends no
     * broadcast, so the login side hears nothing.
     */
    private void getAccess_token(String code) {

        String CODE_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID
                + "&secret=" + APP_SECRET
                + "&code=" + code
                + "&grant_type=authorization_code";

        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(CODE_TOKEN_URL)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败时不做处理
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads and consumes the whole body, so it can be called only once
                    // per response.
                    String json_data = response.body().string();
                    if (JavaKit.isStringEmpty(json_data))
                        return;
                    JsonObject wxInfo = new JsonParser().parse(json_data).getAsJsonObject();
                    // an error answer (errcode, errmsg) carries no ids
                    if (!wxInfo.has("unionid") || !wxInfo.has("openid"))
                        return;

                    String unionId = wxInfo.get("unionid").getAsString();
                    String openId = wxInfo.get("openid").getAsString();

                    // 成功得到用户信息

                    Intent intent = new Intent();
                    // The success broadcast carries the option name plus unionid and openid,
                    // limited to this app's package like the other login broadcasts.
                    intent.putExtra("login_wx_options", CommonEnum.WX_LOGIN_OPTIONS.WX_OK.getName());
                    intent.putExtra("wx_unionid", unionId);
                    intent.putExtra("wx_openid", openId);
                    intent.setAction("com.calvatra.bhl.login");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
            }
        });
    }
}

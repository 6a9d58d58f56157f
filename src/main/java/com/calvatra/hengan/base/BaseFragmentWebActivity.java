/*
 * Hosts an X5 WebView whose pages reach native features through a JavaScript object named jsObj.
 * Each call is a JSON string with functionName and dataObject. It is accepted only while pageUrl
 * passes HttpConstants.isOwnPage, turned into a Handler message by js_CallAndroid, and handled on
 * the UI thread by processMsg. Most handlers store the page's jsFunction and jsData in fields,
 * then start a picker, camera, scanner, login request or other screen. They answer later through
 * androidCallJS, which runs that function with a JSON argument. A new request of the same kind
 * overwrites those stored fields.
 */
package com.calvatra.hengan.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.MainActivity;
import com.calvatra.hengan.activity.SettingActivity;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.constants.CommonEnum;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.constants.IntentValueParam;
import com.calvatra.hengan.constants.Param;
import com.calvatra.hengan.controller.StartActivityController;
import com.calvatra.hengan.dto.CallBack;
import com.calvatra.hengan.dto.ErrorDTO;
import com.calvatra.hengan.dto.LoginDTO;
import com.calvatra.hengan.dto.ShareChannelDTO;
import com.calvatra.hengan.dto.ShareInitDTO;
import com.calvatra.hengan.http.Api;
import com.calvatra.hengan.http.HttpUtil;
import com.calvatra.hengan.http.callback.Listener;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.util.AndroidKit;
import com.calvatra.hengan.util.Base64Utils;
import com.calvatra.hengan.util.CalendarReminderUtils;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.EventBusBundle;
import com.calvatra.hengan.util.JavaKit;
import com.calvatra.hengan.util.PreferenceKit;
import com.calvatra.hengan.util.RSAUtil;
import com.calvatra.hengan.util.SoftKeyBoardListener;
import com.calvatra.hengan.util.StatusBarUtils;
import com.calvatra.hengan.util.ToActivityUtil;
import com.calvatra.hengan.util.ToastUtils;
import com.calvatra.hengan.util.third.ShareHelpr;
import com.calvatra.hengan.util.third.WeChatWorkShareUtils;
import com.calvatra.hengan.widget.X5WebView;
import com.calvatra.hengan.widget.dialog.CommonListDialog;
import com.calvatra.hengan.widget.dialog.PopListWindow;
import com.calvatra.hengan.widget.dialog.ShareDialog;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.megvii.livenesslib.util.ConUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wildma.idcardcamera.camera.CameraActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Subclasses must call initBase, createWebView, setTitleLayout, setCloseBtn and initGoBack before
 * a naviInit message or the back key reaches this class. setNaviInit uses closeBtn, rightButton
 * and rightImageView without null checks, and onKeyDown does the same with goBackBtn.
 */
public abstract class BaseFragmentWebActivity extends BaseActivity {
    /**
     * Thirty days in milliseconds: 30 × 24 × 3600 × 1000 = 2,592,000,000. getToken compares the
     * time since the saved user_token_date with it to choose between a fresh SSO login and the
     * stored user data.
     */
    private static final long MONTH_DATE = 2592000000L;//token有效期（30天）
    private static final int REQUEST_CODE_SELECT = 100;
    /**
     * The request codes below are matched in onActivityResult after the PictureSelector codes and
     * CameraActivity.REQUEST_CODE. They must differ from those, or an earlier branch would take
     * their results.
     */
    private static final int REQUEST_LIVE_DETECTION = 111;//活体检测
    private static final int REQUEST_2DCODE = 222;//二维码
    private static final int REQUEST_CONTACT = 333;//联系人
    private static final int REQUEST_PDF = 444;//PDF

    /**
     * Recreated by createWebView and set to null in onDestroy. androidCallJS tests it for null, so
     * replies that arrive after destruction do nothing.
     */
    private X5WebView webView;
    private LinearLayout webViewlayout;
    private TextView rightButton;
    private ImageView rightImageView;
    private RelativeLayout goBackBtn;
    private RelativeLayout closeBtn;
    private ImageView ivLoading;
    private View titleLayout;
    /**
     * Kept so onActivityResult can pass every result on to its face-verification permission
     * handling, whichever branch matched.
     */
    private H5FaceWebChromeClient mH5FaceWebChromeClient;
    private StartActivityController startActivityController;
    /**
     * Created in createWebView. GetHtmlObject hands it to js_CallAndroid, so every bridge call is
     * replayed on the UI thread in processMsg. onDestroy clears its pending messages and sets it
     * to null.
     */
    private Handler handler;
    /**
     * Holds the setShare object from the latest naviInit, or null when that naviInit had none. The
     * share icon converts it to a ShareInitDTO at click time.
     */
    private JSONObject shareData;
    /**
     * Request object of the latest picture, ID-card or liveness call. Its domain and buz entries
     * decide between returning base64 locally and uploading. Its actions entry drives the
     * bank-card camera and the OCR checks. HttpUtil.upLoad receives the whole object.
     */
    private JSONObject uploadImgObj;
    /**
     * Holds the callback spec (jsFunction plus jsData) taken from naviInit.dataObject.setFunction
     * of a jumpValue call. It is answered once, when a result with
     * IntentValueParam.START_CONTROL_RESULT arrives, and then cleared. Calls such as share or
     * getToken cancel it earlier.
     */
    private JSONObject jumpRefreshData;
    /**
     * Created lazily by the share message or by the share icon. initShareDialog relies on one of
     * those having run first.
     */
    private ShareHelpr shareHelp;
    private ShareInitDTO shareInitDTO;
    private ShareReceiveBroadCast shareReceiveBroadCast;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private String url;
    /**
     * Set to the first URL before loading and updated in onPageStarted. After any navigation or
     * redirect, the bridge check therefore uses the page that is now loading.
     */
    private String pageUrl;//当前页面地址，jsObj 只应答本公司页面
    /**
     * Device id from the liveness SDK helper. onCreate computes it before netWorkWarranty sends it
     * with the license request.
     */
    private String uuid;
    /**
     * Stays 0 until initwxApi has created and registered wxapi, then becomes 1. Registration
     * therefore happens at most once per activity instance.
     */
    private int wxRegister = 0;
    private IWXAPI wxapi ;//微信api
    private String token;
    private View fatherLayout;
    /**
     * Maximum number of images for the gallery. verifyIdentity and getIDauth reset it to 0. The
     * picture message then reads its own count from the request, while the ID-card message reads
     * count into a local and leaves the field at 0.
     */
    private int count = 0;
    private int picSize;
    /**
     * The cache file face.jpg, chosen when liveness detection starts. The best frame is written
     * here as a JPEG before upload.
     */
    private File facePic;
    /**
     * Read with optInt, so a missing cropType is 0 and gives the 8:5 ratio.
     */
    private int cropType;//裁剪比例类型  1.5:7  其他.8:5
    /**
     * optBoolean defaults to false, so cropping stays on unless the page sends cancelCrop true.
     */
    private boolean cancelCrop;//是否取消裁剪  true:不裁剪  false：裁剪
    /**
     * Read in uploadImg after a successful upload: 1 adds the uploaded file's base64 to the reply.
     * The picture, ID-card and liveness requests all set it.
     */
    private int addBase64;//为0不添加，为1添加
    /**
     * Comes from maxSizeKB. In PictureSelector a positive value turns compression on and is the
     * size below which files are left alone. In compressPic it is Luban's ignore threshold, and 0
     * is replaced there by 9,999,999 KB.
     */
    private int compressSize;//压缩的大小， 默认不压缩
    /**
     * picJsData and picJsFunction are shared by the picture, ID-card and liveness flows. A new
     * request in any of them replaces the callback of one still in progress.
     */
    private JSONObject picJsData;//图片jsData
    private String picJsFunction ;//图片jsFunction
    private JSONObject codeJsData;//二维码
    private String codeJsFunction;
    private String contactjsFunction;
    private String pdfJsFunction;//pdf
    private String rsaJsFunction;//RSA
    private String reminderJsFunction;//日程
    /**
     * Written by the calendar listener and read right after addCalendarEvent returns in
     * handleReminderData. It starts at 0.
     */
    private int reminderState;
    /**
     * Built on the first showPopWindow call and reused after that.
     */
    private PopListWindow popListWindow;//右侧按钮弹出列表
    private ClipboardManager clipboardManager;//粘贴板


    /**
     * The soft-input mode is set before super.onCreate. ADJUST_RESIZE shrinks the window above the
     * keyboard so focused inputs in the page stay visible. STATE_HIDDEN keeps the keyboard closed
     * on entry.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        /** 注意 软键盘弹起后占有原Activity布局的size的变量 **/
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        // Must run before netWorkWarranty, whose thread sends this id.
        uuid = ConUtil.getUUIDString(BaseFragmentWebActivity.this);
        // Used by the COPY_URL share channel.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 建议放在较前的时候执行
        netWorkWarranty();

    }

    /**
     * 在线授权
     */
    private void netWorkWarranty() {
        // The license request runs on a new thread, so the network round trip does not hold up
        // onCreate. Nothing in the activity waits for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //初始化Manager，Manager是所有的接口入口
                Manager manager = new Manager(BaseFragmentWebActivity.this);
                // The liveness license manager is registered with the Manager before
                // takeLicenseFromNetwork fetches the license for uuid.
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(BaseFragmentWebActivity.this);
                //注册Licensemanger到manager
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(uuid);
                //判断授权是否成功
                licenseManager.checkCachedLicense();
            }
        }).start();
    }

    /**
     * Must run before createWebView and before any jumpValue call. Glide.with(context) in
     * createWebView and jumpActivity's startActivityController both depend on it.
     */
    protected void initBase(Context context) {
        this.context = context;
        startActivityController = new StartActivityController(context);
    }

    /**
     * 初始化WebView
     */
    protected void createWebView(LinearLayout layout, String url, TextView rightButton,
                                 ImageView rightImageView, ImageView ivLoading){
        // The views passed here are kept and used without null checks by naviInit handling and by
        // the loading image, so none may be null.
        this.webViewlayout = layout;
        this.rightButton = rightButton;
        this.rightImageView = rightImageView;
        this.ivLoading = ivLoading;
        this.url = url;
        // A non-empty layout is taken to mean an earlier WebView exists, so that WebView is
        // detached and destroyed before a new one is built. Subclasses can therefore call
        // createWebView again to reload. The layout must be empty on the first call, while webView
        // is still null.
        if (webViewlayout.getChildCount() > 0) {
            webViewlayout.removeAllViews();
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // When this activity is embedded in a parent activity, the WebView is built with the
        // parent as its context; otherwise it uses this activity.
        Context webContext = getParent() == null ? BaseFragmentWebActivity.this : getParent();
        webView = new X5WebView(webContext);
        // The X5 extension object may be absent, so the scrollbar setting is applied only when it
        // exists.
        if (webView.getX5WebViewExtension() != null) {
            webView.getX5WebViewExtension().setScrollBarFadingEnabled(false);
        }

        // addView into the LinearLayout converts these params to LinearLayout.LayoutParams.
        // keyBoardHide later casts the WebView's params to that type.
        ViewGroup.LayoutParams framelayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        webView.setLayoutParams(framelayoutParams);
        webView.setWebViewClient(new MyWebViewClient());
        //H5人脸识别能力，WebChromeClient监听与权限处理回调等方法
        mH5FaceWebChromeClient = new H5FaceWebChromeClient(this){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if(newProgress == 100){
                    ivLoading.setVisibility(View.GONE);
                }else{
                    DebugLog.e("加载中+++++++++++++");
                }
            }
        };
        webView.setWebChromeClient(mH5FaceWebChromeClient);
        // Pages reach the bridge as jsObj. Its exposed method does no UI work itself and forwards
        // to handler.
        webView.addJavascriptInterface(new GetHtmlObject(), "jsObj");

        webViewlayout.addView(webView);
        // Keyboard events matter only when InsuranceService reports X5 as not ready. On hide, the
        // WebView height is reset to MATCH_PARENT so the resized layout returns to full height.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (!InsuranceService.getX5Ready()) {
                    DebugLog.e("键盘显示 " + height);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (!InsuranceService.getX5Ready()) {
                    DebugLog.e("键盘隐藏 " + height);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    webView.setLayoutParams(params);
                }
            }
        });

        // The loading animation shows until onProgressChanged reports 100, or until
        // MyWebViewClient reports a finish, an SSL error or a load error.
        ivLoading.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context).load(R.drawable.loading).apply(options).into(ivLoading);
        // pageUrl is set before loadUrl so the bridge check has a value before onPageStarted
        // fires.
        pageUrl = url;
        webView.loadUrl(url);

        // The Handler binds to the looper of the thread calling createWebView. That is the UI
        // thread, since the same method creates views. A null message is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (null == msg) {
                    return;
                }

                BaseFragmentWebActivity.this.processMsg(msg);
            }
        };
    }

    /**
     * 消息处理
     */
    private void processMsg(Message msg) {
        // Runs on the UI thread. msg.what is one of the Param handler codes posted by
        // js_CallAndroid, and msg.obj is usually that call's dataObject, which is null when the
        // page sent none. Codes without a case here are dropped.
        switch(msg.what){
            case Param.HANDLER_NAVI_INIT:
                setNaviInit((JSONObject) msg.obj);
                break;
            case Param.HANDLER_SHARE://分享
                // The channel array is wrapped as shareChannel so fastjson can map it onto
                // ShareInitDTO. If the page sent no array, put with null leaves the wrapper empty.
                JSONArray array = (JSONArray) msg.obj;
                JSONObject json = new JSONObject();
                try {
                    json.put("shareChannel",array);
                    shareInitDTO = JSON.parseObject(json.toString(), ShareInitDTO.class);
                    if (null != shareInitDTO) {
                        if (shareHelp == null) {
                            shareHelp = new ShareHelpr(context);
                        }
                        initShareDialog(shareInitDTO);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // A reply is sent only when jsFunction is non-empty. getToken acts only on isNull
            // values true and false, so any other value gets no reply.
            case Param.HANDLER_TOKEN:
                JSONObject jsonParam = (JSONObject) msg.obj;
                if(null != jsonParam){
                    String jsFunction = jsonParam.optString("jsFunction");
                    if(!JavaKit.isStringEmpty(jsFunction)){
                        getToken(jsFunction, jsonParam.optJSONObject("jsData"), jsonParam.optString("isNull"));
                    }
                }
                break;
            case Param.HANDLER_BROWSER:
                String outBrowser = (String) msg.obj;
                if(!JavaKit.isStringEmpty(outBrowser)){
                    outBrowser(outBrowser);
                }
                break;
            case Param.HANDLER_PICTURE://拍照
                // Options are read with opt defaults, so missing keys become 0, false or empty.
                // Example: count 3 opens the gallery in multiple mode with at most 3 images, 0 or
                // 1 gives single mode, and anything above 9 is capped at 9.
                JSONObject uploadImgJson = (JSONObject) msg.obj;
                uploadImgObj = uploadImgJson ;
                picJsFunction = uploadImgJson.optString("jsFunction");
                picJsData = uploadImgJson.optJSONObject("jsData");
                count = uploadImgJson.optInt("count");
                picSize = uploadImgJson.optInt("sizeType");
                cropType = uploadImgJson.optInt("cropType");
                addBase64 = uploadImgJson.optInt("addBase64");
                compressSize = uploadImgJson.optInt("maxSizeKB");
                cancelCrop = uploadImgJson.optBoolean("cancelCrop");
                handlePicture(uploadImgJson);
                break;
            // webViewGoBack closes the activity rather than stepping back in the page history.
            case Param.HANDLER_BACK:
                webViewGoBack();
                break;
            case Param.HANDLER_APP_BACK:
                BaseFragmentWebActivity.this.finish();
                break;
            // An empty key asks InsuranceService for general system info. getLocation uses the
            // locationInfo key through the same path.
            case Param.HANDLER_SYSTEM_INFO://系统信息
                JSONObject systemInfoObject = (JSONObject) msg.obj;
                DebugLog.e("msg.obj=" + msg.obj);
                locationListenr("", systemInfoObject);
                break;
            case Param.HANDLER_H5_TOAST://提示toast
                JSONObject toastObj = (JSONObject) msg.obj;
                if(toastObj != null) {
                    String msgtoast = toastObj.optString("content");
                    // delay is passed through as the display time; optInt gives 0 when it is
                    // missing.
                    int time = toastObj.optInt("delay");
                    AndroidKit.showH5Toast(BaseFragmentWebActivity.this, msgtoast, time);
                }
                break;
            case Param.HANDLER_DETECTION: // 活体检测
                //每次都判断权限
                for(String permission:mPermissionList){
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, mPermissionList, 123);
                    }
                }

                JSONObject imgJson = (JSONObject) msg.obj;
                // Only the callback, the upload request and addBase64 are refreshed here. Crop,
                // count and size settings keep whatever the previous picture request left.
                uploadImgObj = imgJson ;
                picJsFunction = imgJson.optString("jsFunction");
                picJsData = imgJson.optJSONObject("jsData");
                // 启动活体检测Activity
                Intent intent = new Intent();
                intent.setClass(BaseFragmentWebActivity.this,LivenessActivity.class);
                // The target file is fixed before launch, so the result branch knows where to
                // write the best frame.
                facePic = getDiskCacheDir(BaseFragmentWebActivity.this, "face.jpg");
                addBase64 = imgJson.optInt("addBase64");
                startActivityForResult(intent, REQUEST_LIVE_DETECTION);
                break;
            case Param.HANDLER_2DCODE://二维码获取信息
                JSONObject codeJson = (JSONObject) msg.obj;
                // The scanner result comes back under REQUEST_2DCODE. There, CodeString is sent to
                // codeJsFunction together with codeJsData.
                codeJsFunction = codeJson.optString("jsFunction");
                codeJsData = codeJson.optJSONObject("jsData");
                // 开启二维码识别
                startActivityForResult(new Intent(BaseFragmentWebActivity.this, CaptureActivity.class), REQUEST_2DCODE);
                break;
            case Param.HANDLER_LOCATION_INFO://地理位置
                JSONObject locationObject = (JSONObject) msg.obj;
                DebugLog.e("msg.obj=" + msg.obj);
                locationListenr("locationInfo", locationObject);
                break;
            case Param.HANDLER_BDPOINT://统计
                // get throws JSONException for a missing pageName or position, and the exception
                // is logged. A position of start or end brackets a page view in StatService; other
                // values are ignored.
                JSONObject statisticsObject = (JSONObject) msg.obj;
                try {
                    String pageName = (String) statisticsObject.get("pageName");
                    String position = (String) statisticsObject.get("position");
                    if("start".equals(position)){
                        StatService.onPageStart(BaseFragmentWebActivity.this, pageName);
                    }else if("end".equals(position)){
                        StatService.onPageEnd(BaseFragmentWebActivity.this, pageName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case Param.HANDLER_IDCARD://二代证读取
                // The count read here is a local that hides the field, so the field keeps the 0
                // set by getIDauth and a gallery choice runs in single mode. direction 0 is the
                // front of the card and any other value the back.
                JSONObject idCardJson= (JSONObject) msg.obj;
                uploadImgObj = idCardJson;
                picJsFunction = idCardJson.optString("jsFunction");
                picJsData = idCardJson.optJSONObject("jsData");
                picSize = idCardJson.optInt("sizeType");
                int count = idCardJson.optInt("count");
                int direction = idCardJson.optInt("direction");
                cropType = idCardJson.optInt("cropType");
                addBase64 = idCardJson.optInt("addBase64");
                compressSize = idCardJson.optInt("maxSizeKB");
                cancelCrop = idCardJson.optBoolean("cancelCrop");
                handleIdCard(idCardJson,direction);
                break;
            case Param.HANDLER_LOGOUT://logout
                // The activity finishes first. Then event_logout is posted on EventBus so its
                // subscribers can handle the logout.
                finish();
                //通知登出
                EventBus.getDefault().post(new EventBusBundle("event_logout", ""));
                break;
            case Param.HANDLER_CALL:
                JSONObject phoneObject= (JSONObject) msg.obj;
                String phone = phoneObject.optString("phone");
                // ACTION_DIAL only opens the dialer with the number filled in; the user places the
                // call.
                Intent intentCall = new Intent(Intent.ACTION_DIAL);
                intentCall.setData(Uri.parse("tel:" + phone));
                startActivity(intentCall);
                break;
            case Param.HANDLER_SENDSMS:
                JSONObject sendSmsobj = (JSONObject) msg.obj;
                String phonesms = sendSmsobj.optString("phone");
                String smscontent = sendSmsobj.optString("content");
                // The smsto: URI fills in the recipient and sms_body the text. The user sends the
                // message from the messaging app.
                Intent intentsms = new Intent(Intent.ACTION_SENDTO,  Uri.parse("smsto:"+phonesms));
                intentsms.putExtra("sms_body", smscontent);
                startActivity(intentsms);
                break;
            case Param.HANDLER_CONTACT:
                JSONObject contJson = (JSONObject) msg.obj;
                contactjsFunction = contJson.optString("jsFunction");
                Intent intentContact = new Intent();
                intentContact.setAction(Intent.ACTION_PICK);
                intentContact.addCategory(Intent.CATEGORY_DEFAULT);
                // The pick uses the phone content type, and handleContact queries the returned URI
                // for the name and number.
                intentContact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intentContact,REQUEST_CONTACT);
                break;
            case Param.HANDLER_READPDF://PDF
                JSONObject pdfJson = (JSONObject) msg.obj;
                pdfJsFunction = pdfJson.optString("jsFunction");
                // optString returns an empty string for missing keys. Each isEmpty ternary below
                // therefore passes its value through unchanged, and ReadPdfActivity always gets a
                // non-null string.
                String time = pdfJson.optString("time");//倒计时
                String pdfName= pdfJson.optString("pdfName");
                String pdfBaseUrl= pdfJson.optString("pdfBaseUrl");
                String pdfUrl= pdfJson.optString("pdfUrl");
                String pdfCanShare = pdfJson.optString("pdfCanShare");
                String shareTitle = pdfJson.optString("shareTitle");
                Intent pdfIntent = new Intent(this, ReadPdfActivity.class);
                pdfIntent.putExtra("pdfName", (pdfName.isEmpty()) ? "" : pdfName);
                pdfIntent.putExtra("pdfBaseUrl", (pdfBaseUrl.isEmpty()) ? "" : pdfBaseUrl);
                pdfIntent.putExtra("pdfUrl", (pdfUrl.isEmpty()) ? "" : pdfUrl);
                pdfIntent.putExtra("time", (time.isEmpty()) ? "" : time);//倒计时
                pdfIntent.putExtra("pdfCanShare", (pdfCanShare.isEmpty()) ? "" : pdfCanShare);//pdf分享
                pdfIntent.putExtra("shareTitle", (shareTitle.isEmpty()) ? "" : shareTitle);//pdf分享标题
                // On RESULT_OK the REQUEST_PDF branch answers pdfJsFunction with readFinish 1;
                // other results get no reply.
                startActivityForResult(pdfIntent, REQUEST_PDF);
                break;
            case Param.HANDLER_SYSTEM_DATA://获取业务系统信息
                JSONObject getSystemDataObject = (JSONObject) msg.obj;
                // The reply is sent from InsuranceService's callback. The jsFunction comes from
                // the final local getSystemDataObject captured by the listener.
                InsuranceService.getSystemDataJson(BaseFragmentWebActivity.this, getSystemDataObject.optJSONObject("jsData"), new Listener<JSONObject>() {
                    @Override
                    public void onCallback(JSONObject nativeData) {
                        DebugLog.e("nativeData=" + nativeData);
                        androidCallJS(nativeData, getSystemDataObject.optString("jsFunction"));
                    }
                });
                break;
            case Param.HANDLER_RSA://RSA
                JSONObject rsaJson = (JSONObject) msg.obj;
                // The function name is stored before encrypting, so handleRSAData can reply
                // through rsaJsFunction.
                rsaJsFunction = rsaJson.optString("jsFunction");
                String rsaString = rsaJson.optString("RSAString");
                handleRSAData(rsaString);
                break;
            case Param.HANDLER_REMINDER:
                JSONObject remindJson = (JSONObject) msg.obj;
                reminderJsFunction = remindJson.optString("jsFunction");
                handleReminderData(remindJson);
                break;
            case Param.HANDLER_READ_PDF_FIT:
                JSONObject pdfFitJson = (JSONObject) msg.obj;
                // Uses the same ReadPdfActivity and REQUEST_PDF as pdfRead, plus a btnTitle extra.
                // Both share pdfJsFunction, so the function of the later request receives the
                // readFinish reply.
                pdfJsFunction = pdfFitJson.optString("jsFunction");
                String pdfFitTime = pdfFitJson.optString("time");//倒计时
                String pdfFitName = pdfFitJson.optString("pdfName");
                String pdfFitBaseUrl= pdfFitJson.optString("pdfBaseUrl");
                String pdfFitUrl = pdfFitJson.optString("pdfUrl");
                String pdfFitBtnTitle = pdfFitJson.optString("btnTitle");
                String pdfFitCanShare = pdfFitJson.optString("pdfCanShare");
                String pdfFitShareTitle = pdfFitJson.optString("shareTitle");
                Intent pdfFitIntent = new Intent(this, ReadPdfActivity.class);
                pdfFitIntent.putExtra("pdfName", (pdfFitName.isEmpty()) ? "" : pdfFitName);
                pdfFitIntent.putExtra("pdfBaseUrl", (pdfFitBaseUrl.isEmpty()) ? "" : pdfFitBaseUrl);
                pdfFitIntent.putExtra("pdfUrl", (pdfFitUrl.isEmpty()) ? "" : pdfFitUrl);
                pdfFitIntent.putExtra("time", (pdfFitTime.isEmpty()) ? "" : pdfFitTime);//倒计时
                pdfFitIntent.putExtra("btnTitle", (pdfFitBtnTitle.isEmpty()) ? "" : pdfFitBtnTitle);//按钮文字
                pdfFitIntent.putExtra("pdfCanShare", (pdfFitCanShare.isEmpty()) ? "" : pdfFitCanShare);
                pdfFitIntent.putExtra("shareTitle", (pdfFitShareTitle.isEmpty()) ? "" : pdfFitShareTitle);
                startActivityForResult(pdfFitIntent, REQUEST_PDF);
                break;
            case Param.HANDLER_START_APP://拉起其他app
                JSONObject startAppJson = (JSONObject) msg.obj;
                handleStartAppData(startAppJson);
                break;
            case Param.HANDLER_GO_SETTING://跳到系统设置
                // Opens the app's own SettingActivity.
                ToActivityUtil.toNextActivity(this, SettingActivity.class);
                break;
            case Param.HANDLER_STATUS_BAR://状态栏高度
                JSONObject statusJson = (JSONObject) msg.obj;
                JSONObject jsData = new JSONObject();
                try {
                    // The height is whatever StatusBarUtils reports for this activity. The reply
                    // is sent even if put failed, and then it has an empty argument list.
                    jsData.put("height", StatusBarUtils.getStatusBarHeight(this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                androidCallJS(jsData, statusJson.optString("jsFunction"));
                break;
            // Emits Main_Page_Reload through the React Native context held by MainActivity's
            // static instance manager. That context must exist, since getCurrentReactContext
            // returns null before it is created.
            case Param.HANDLER_MAINPAGEUPDATE://通知首页更新
                //刷新首页页面
                MainActivity.mReactInstanceManager.getCurrentReactContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("Main_Page_Reload", null);
                break;
        }
    }

    /**
     * 识别身份证
     */
    private void handleIdCard(JSONObject uploadImgJson,int direction){
        // sourceType lists the labels of the allowed sources. A single entry launches directly: a
        // camera label opens the ID-card camera, the gallery label opens showGallery, and any
        // other label does nothing. Two or more entries show the chooser with type 2. A missing or
        // empty array starts nothing, and the page gets no reply.
        JSONArray sourceType = uploadImgJson.optJSONArray("sourceType");
        if (null != sourceType) {
            if (sourceType.length() > 0) {
                if (sourceType.length() == 1) {
                    if (sourceType.optString(0).equals("拍照") || sourceType.optString(0).equals("相机")) {//只有一个选项不需要弹框
                        // CameraActivity mode 1 is the card front and mode 2 the back. Every
                        // direction other than 0 maps to 2.
                        if (direction == 0){
                            CameraActivity.toCameraActivity(BaseFragmentWebActivity.this, 1);
                        }else {
                            CameraActivity.toCameraActivity(BaseFragmentWebActivity.this, 2);
                        }
                    } else if (sourceType.optString(0).equals("从手机相册选择")){
                        showGallery();
                    }
                }else {
                    List<String> contentArray = new ArrayList<>();
                    for (int i = 0; i < sourceType.length(); i++) {
                        contentArray.add(sourceType.optString(i));
                    }
                    showPhotoDialog(contentArray,2, direction);
                }
            }
        }
    }

    /**
     * 处理拍照事件
     */
    private void handlePicture(JSONObject uploadImgJson) {
        // Source handling matches handleIdCard, with two differences. The camera choice opens the
        // bank-card camera (mode 3) when actions is ocr_bc, and the ordinary PictureSelector
        // camera otherwise. The chooser uses type 1.
        JSONArray sourceType = uploadImgJson.optJSONArray("sourceType");
        if (null != sourceType) {
            if (sourceType.length() > 0) {
                if (sourceType.length() == 1) {
                    if (sourceType.optString(0).equals("拍照") || sourceType.optString(0).equals("相机")) {//只有一个选项不需要弹框
                        // uploadImgObj is the same object as uploadImgJson here, because
                        // processMsg stores it before the call.
                        if ("ocr_bc".equals(uploadImgObj.optString("actions"))) {//银行卡
                            CameraActivity.toCameraActivity(BaseFragmentWebActivity.this, 3);
                        } else {
                            showCamera();//拍照
                        }
                    } else if (sourceType.optString(0).equals("从手机相册选择")){
                        showGallery();
                    }
                }else {
                    List<String> contentArray = new ArrayList<>();
                    for (int i = 0; i < sourceType.length(); i++) {
                        contentArray.add(sourceType.optString(i));
                    }
                    showPhotoDialog(contentArray,1,-1);
                }
            }
        }
    }

    /**
     * 相册
     */
    private void showGallery(){
        // The two branches differ only in crop ratio: cropType 1 gives 5:7 and anything else 8:5.
        // Results return under PictureConfig.CHOOSE_REQUEST. Example: count 4 gives multiple mode
        // with up to 4 picks, and compressSize 300 enables compression for images of at least 300
        // KB.
        if (cropType == 1) {
            PictureSelector.create(BaseFragmentWebActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_white_style)
                    .maxSelectNum(count > 1 && count <= 9 ? count : 9)
                    .minSelectNum(1)
                    .selectionMode(count > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                    .previewImage(false)
                    .enableCrop(!cancelCrop)// 是否裁剪 true or false
                    .compress(compressSize>0)//是否压缩
                    .minimumCompressSize(compressSize)// 小于多少kb的图片不压缩
                    .withAspectRatio(5, 7)// 裁剪比例
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .isDragFrame(true)
                    .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else {
            // This builder, with the 8:5 ratio, serves every cropType other than 1, including a
            // missing value.
            PictureSelector.create(BaseFragmentWebActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_white_style)
                    .maxSelectNum(count > 1 && count <= 9 ? count : 9)
                    .minSelectNum(1)
                    .selectionMode(count > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                    .previewImage(false)
                    .enableCrop(!cancelCrop)// 是否裁剪 true or false
                    .compress(compressSize>0)//是否压缩
                    .minimumCompressSize(compressSize)// 小于多少kb的图片不压缩
                    .withAspectRatio(8,5)// 裁剪比例
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .isDragFrame(true)
                    .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }

    }

    /**
     * 相机
     */
    private void showCamera() {
        // Captures from the camera and saves as PNG, cropping at 5:7 for cropType 1 and 8:5
        // otherwise. Results come back under PictureConfig.REQUEST_CAMERA, and the selection count
        // does not apply.
        if (cropType == 1) {
            PictureSelector.create(BaseFragmentWebActivity.this)
                    .openCamera(PictureMimeType.ofImage())
                    .theme(R.style.picture_white_style)
                    .imageFormat(".png")
                    .previewImage(false)
                    .enableCrop(!cancelCrop)// 是否裁剪 true or false
                    .compress(compressSize>0)//是否压缩
                    .minimumCompressSize(compressSize)// 小于多少kb的图片不压缩
                    .withAspectRatio(5, 7)// 裁剪比例
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .isDragFrame(true)
                    .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                    .forResult(PictureConfig.REQUEST_CAMERA);
        } else {
            PictureSelector.create(BaseFragmentWebActivity.this)
                    .openCamera(PictureMimeType.ofImage())
                    .theme(R.style.picture_white_style)
                    .imageFormat(".png")
                    .previewImage(false)
                    .enableCrop(!cancelCrop)// 是否裁剪 true or false
                    .compress(compressSize>0)//是否压缩
                    .minimumCompressSize(compressSize)// 小于多少kb的图片不压缩
                    .withAspectRatio(8, 5)// 裁剪比例
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .isDragFrame(true)
                    .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                    .forResult(PictureConfig.REQUEST_CAMERA);
        }
    }

    /**
     * 页面跳转
     * @param pageCode 页面标示码(H5、原生)
     * @param openParam 左入右出参数
     * @param url 加载地址
     */
    private void jumpActivity(String pageCode, JSONObject openParam, String url, JSONObject naviInit) {
        // Delegates to StartActivityController, which needs initBase to have run. A later result
        // with request code IntentValueParam.START_CONTROL_RESULT is answered through
        // jumpRefreshData in onActivityResult.
        startActivityController.toNextActivity(pageCode, openParam, url, naviInit);
    }

    /**
     * 初始化微信api
     */
    private void initwxApi() {
        // The app id comes from resources and is used both to create the API object and to
        // register it. The flag turns repeat calls into no-ops.
        if (wxRegister == 0) {
            wxapi = WXAPIFactory.createWXAPI(context, getResources().getString(R.string.third_wx_appid));
            wxapi.registerApp(getResources().getString(R.string.third_wx_appid));
            wxRegister = 1;
        }
    }



    /**
     * 返回键
     */
    @Override
    public void initGoBack() {
        // Must run before onKeyDown can fire, because onKeyDown reads goBackBtn's visibility
        // without a null check.
        goBackBtn = (RelativeLayout) findViewById(R.id.common_title_goback);
        goBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webViewGoBack();
            }
        });
    }

    /**
     * 返回操作
     */
    private void webViewGoBack(){
        // The title back button, the back key and the page's back call all end here. The activity
        // finishes whenever a WebView exists, so page history is never walked.
        if(webView != null) {
            finish();
        }
    }

    /**
     * 获取的位置数据
     * @param systemKey
     */
    private void locationListenr(String systemKey, JSONObject systemInfoObject) {
        // systemKey selects what InsuranceService collects, and the request's jsData is passed
        // along. Its jsFunction receives nativeData when the service calls back.
        InsuranceService.getSystemJson(systemKey, BaseFragmentWebActivity.this, systemInfoObject.optJSONObject("jsData"), new Listener<JSONObject>() {
            @Override
            public void onCallback(JSONObject nativeData) {
                DebugLog.e("nativeData=" + nativeData);
                androidCallJS(nativeData, systemInfoObject.optString("jsFunction"));
            }
        });
    }

    /**
     * 底部拍照弹出框
     * @param content 内容数组
     * @param type 1.拍照  2.身份证
     * @param direction 0.正面  1.反面
     */
    private void showPhotoDialog(List<String> content, final int type, final int direction){
        // Labels are matched loosely. A label equal to the photo word, or containing the camera or
        // photo word, opens the camera flow; one equal to the gallery phrase, or containing the
        // album word, opens the gallery. For type 1 the camera flow is the bank-card camera or
        // showCamera. For type 2, direction 0 is the front, 1 is the back, and any other direction
        // does nothing.
        new CommonListDialog.Builder(context,content)
                .setOnItemListner(new Listener() {
                    @Override
                    public void onCallback(Object index) {
                        // The dialog reports the tapped row's index, which is cast and looked up
                        // in the same content list.
                        int i = (int)index;
                        if("拍照".equals(content.get(i)) || content.get(i).contains("相机") || content.get(i).contains("拍照")){
                            if (type == 1) {
                                if ("ocr_bc".equals(uploadImgObj.optString("actions"))) {//银行卡
                                    CameraActivity.toCameraActivity(BaseFragmentWebActivity.this, 3);
                                } else {
                                    showCamera();//拍照
                                }
                            } else if (type == 2 && direction == 0) {// 身份证正面
                                CameraActivity.toCameraActivity(BaseFragmentWebActivity.this, 1);
                            } else if (type == 2 && direction == 1) {// 身份证反面
                                CameraActivity.toCameraActivity(BaseFragmentWebActivity.this, 2);
                            }
                        }else if("从手机相册选择".equals(content.get(i)) || content.get(i).contains("相册")){
                            showGallery();
                        }
                    }
                }).create().show();
    }

    /**
     * 获取token
     */
    private void getToken(String jsFunction , JSONObject jsData, String isNull){
        // isNull true answers from stored data. On a device flagged isTest with
        // Param.NATIVE_USERINFO set, that test user is returned once, and then the insurance_user
        // preferences and Param.HEADERS are wiped. Otherwise the stored user info is returned.
        if("true".equals(isNull)){
            boolean isTest = PreferenceKit.getSharedPreferenceAsBoolean(InsuranceApplication.getContext()
                    , "insurance_user", "isTest", false);
            if(isTest && Param.NATIVE_USERINFO != null){
                JSONObject json = InsuranceService.callJsUserParam(Param.NATIVE_USERINFO,jsData);
                androidCallJS(json, jsFunction);
                //清除手机数据
                PreferenceKit.clearSharedPreference(InsuranceApplication.getContext(), "insurance_user");
                Param.HEADERS = null;
            }else{
                JSONObject json = InsuranceService.callJsUserParam(InsuranceService.getUserInfo(BaseFragmentWebActivity.this),jsData);
                androidCallJS(json, jsFunction);
            }
        }else if("false".equals(isNull)){
            // isNull false checks the token's age. Example: a token saved 10 days ago gives
            // 864,000,000 ms, below MONTH_DATE, so getUserInfo logs in again. A missing date reads
            // as 0, making the period the whole epoch time, so the preferences are cleared and the
            // reply is built after the clear.
            long lastTime = PreferenceKit.getSharedPreferenceAsLong(
                    BaseFragmentWebActivity.this, "insurance_user", "user_token_date", 0);
            long nowTime = System.currentTimeMillis();
            long period = nowTime - lastTime;
            //判断token是否有效，无效重新获取token
            if(period >= MONTH_DATE){
                PreferenceKit.clearSharedPreference(BaseFragmentWebActivity.this, "insurance_user");//清除数据
                JSONObject json = InsuranceService.callJsUserParam(InsuranceService.getUserInfo(BaseFragmentWebActivity.this), jsData);
                androidCallJS(json, jsFunction);
            }else{
                getUserInfo(jsFunction, jsData);
            }

        }
    }

    /**
     * 调sso重新获取token、userInfo
     */
    private void getUserInfo(String jsFunction , JSONObject jsData){
        // Repeats the SSO login with the saved id and password on channel SALES-PHONE. On success
        // the LoginDTO is saved and the refreshed user info is returned. On error the cached user
        // info is returned instead. No reply is sent only when the login body maps to null.
        String userId = PreferenceKit.getSharedPreference(BaseFragmentWebActivity.this, "insurance_user", "user_id", "");
        String userPwd = PreferenceKit.getSharedPreference(BaseFragmentWebActivity.this, "insurance_user", "user_pwd", "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("passwd", userPwd);
        map.put("channel", "SALES-PHONE");
        Map<String, String> headers = InsuranceService.getHeaders(BaseFragmentWebActivity.this);
        Observable observable = Api.getDefault(HttpConstants.ssoUrl).login(headers, map);
        // HttpUtil ties the subscription to lifecycleSubject with ActivityLifeCycleEvent.RESUME.
        // The callbacks only call androidCallJS, which moves to the UI thread itself.
        HttpUtil.getInstance().toSubscribe(observable, new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                androidCallJS(InsuranceService.callJsUserParam(InsuranceService.getUserInfo(BaseFragmentWebActivity.this), jsData), jsFunction);
            }
            @Override
            public void onNext(Object o) {
                LoginDTO login = JSON.parseObject(JSON.toJSONString(o), LoginDTO.class);
                if (login != null) {
                    InsuranceService.saveUserInfo(login, InsuranceApplication.getContext());
                    JSONObject nativeData = InsuranceService.getUserInfo(BaseFragmentWebActivity.this);
                    androidCallJS(InsuranceService.callJsUserParam(nativeData, jsData), jsFunction);
                }
            }
        }, ActivityLifeCycleEvent.RESUME, lifecycleSubject);//ActivityLifeCycleEvent 生命周期
    }

    /**
     * 浏览器访问
     */
    private void outBrowser(String url) {
        // Hands the URL to an app that handles ACTION_VIEW for it, such as a browser.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * 初始化分享弹框
     * @param shareInitDTO
     */
    private void initShareDialog(final ShareInitDTO shareInitDTO) {
        // Builds the dialog from the DTO's channel list, with the domianImg domain for default
        // images. A tap picks the channel by its index in that list.
        ShareDialog.Builder builder = new ShareDialog.Builder(context, shareInitDTO.getShareChannel());
        //分享默认图片
        builder.setDomainImg(InsuranceService.getDomainBykey("domianImg", BaseFragmentWebActivity.this));
        builder.setItemClick(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ShareChannelDTO shareChannelDTO= shareInitDTO.getShareChannel().get(which);
                if (null == shareChannelDTO) return;
                // When paramStr and url are both non-empty and url contains {sec}, every {sec} is
                // replaced. Example: a url ending in ?s={sec} with paramStr abc becomes ?s=abc.
                // The DTO is changed in place, so the replacement stays on that channel object.
                if (!JavaKit.isStringEmpty(shareChannelDTO.getParamStr()) && !JavaKit.isStringEmpty(shareChannelDTO.getUrl()) && shareChannelDTO.getUrl().contains("{sec}")) {
                    shareChannelDTO.setUrl(shareChannelDTO.getUrl().replace("{sec}",shareChannelDTO.getParamStr()));
                }
                // shareHelp must already exist. HANDLER_SHARE and the share icon create it before
                // showing this dialog.
                shareHelp.setShareChannelDTO(shareChannelDTO);
                String channel = shareChannelDTO.getType();
                // A receiver is registered before each share so the share-result broadcast
                // unregisters it again. registerShareBrodCast first drops any earlier receiver, so
                // only one is registered at a time.
                registerShareBrodCast();
                //不同分享渠道分享内容
                if(CommonEnum.ENUM_SHARE_CHANNEL.COPY_URL.getName().equals(channel)){
                    ClipData clipData = ClipData.newPlainText("text", shareChannelDTO.getText());
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.showMessage("复制成功");
                } else if (CommonEnum.ENUM_SHARE_CHANNEL.WX_WORK.getName().equals(channel)){//企业微信分享
                    WeChatWorkShareUtils.shareLink(BaseFragmentWebActivity.this, shareChannelDTO);
                } else if (CommonEnum.ENUM_SHARE_CHANNEL.MESSAGE.getName().equals(channel)){//短信分享
                    shareHelp.message();
                } else {
                    shareHelp.wechat("");//微信分享
                }
            }
        });
        builder.create().show();
    }

    /**
     * 顶部标题是否可见
     * @param visiable
     */
    private void setTitleVisible(boolean visiable){
        // Does nothing until a subclass has called setTitleLayout.
        if(null != getTitleLayout()){
            getTitleLayout().setVisibility(visiable ? View.VISIBLE : View.GONE);

        }
    }

    public View getFatherLayout() {
        return fatherLayout;
    }

    protected void setFatherLayout(View fatherLayout) {
        this.fatherLayout = fatherLayout;
    }

    private View getTitleLayout() {
        return titleLayout;
    }

    protected void setTitleLayout(View titleLayout) {
        this.titleLayout = titleLayout;
    }

    public RelativeLayout getCloseBtn() {
        return closeBtn;
    }

    /**
     * These setters let subclasses hand over views from their own layouts. closeBtn must be set
     * before a naviInit message, which uses it unchecked.
     */
    protected void setCloseBtn(RelativeLayout closeBtn) {
        this.closeBtn = closeBtn;
    }

    /**
     * 设置右侧按钮内容及点击事件
     * @param title
     */
    private void setRightButton(final String jsfuntion, final JSONObject jsData, String title , JSONArray jsonArray){
        // When jsfuntion is empty, a tap opens the popup built from jsonArray. Otherwise a tap
        // calls that function with callJsParam of an empty string and jsData.
        rightButton.setText(title);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(JavaKit.isStringEmpty(jsfuntion)) {
                    showPopWindow(rightButton, jsonArray);
                } else {
                    androidCallJS(InsuranceService.callJsParam("", jsData), jsfuntion);
                }
            }
        });
    }

    /**
     * 加载pop
     * @param anchor
     */
    private void showPopWindow(View anchor, final JSONArray jsonArray){
        // Items are built only on the first call. Later calls keep those labels and icons but
        // rebind clicks to the array passed now, so positions index into the newest array.
        if (null == popListWindow) {
            List<String> data = new ArrayList<>();
            List<String> urlData = new ArrayList<>();
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject jsonButton = jsonArray.optJSONObject(i);
                data.add(jsonButton.optString("text"));
                // Icon paths go through InsuranceService.checkHttp with the domianImg domain
                // before display.
                String pathURL =InsuranceService.checkHttp(jsonButton.optString("imgUrl"), InsuranceService.getDomainBykey("domianImg",BaseFragmentWebActivity.this));
                urlData.add(pathURL);
            }
            DebugLog.e("data:" + data.toString());
            DebugLog.e("urlData:" + urlData.toString());
            popListWindow = new PopListWindow(context, data, urlData);
            // setFocusable below lets the popup take focus, so losing focus closes it.
            popListWindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {//失去焦点时消失
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        popListWindow.dismiss();
                    }
                }
            });
        }

        popListWindow.setItemClickListener(new Listener<Integer>() {
            @Override
            public void onCallback(Integer position) {
                JSONObject dataObj = jsonArray.optJSONObject(position);
                String jsfuntion = dataObj.optString("jsFunction");
                JSONObject jsData = dataObj.optJSONObject("jsData");
                androidCallJS(InsuranceService.callJsParam("", jsData), jsfuntion);
            }
        });
        // update applies the focusable change to the window that is already showing.
        popListWindow.setFocusable(true);
        popListWindow.showAsDropDown(anchor, 0, 0);
        popListWindow.update();
    }

    /**
     * 初始化界面
     * 解析 naviInit 配置：setVisible、setTitle、setShare、setButton、setGoback、setClose
     */
    protected void setNaviInit(JSONObject naviInit){
        // A null object leaves the bar as it is. Each section applies only its own keys, with two
        // exceptions: a missing setTitle clears the title, and a missing setButton hides both
        // right views.
        if(null == naviInit) return ;
        JSONObject setVisibleJson = naviInit.optJSONObject("setVisible");
        DebugLog.e("setVisibleJson=" + setVisibleJson);
        if(null != setVisibleJson){
            boolean visiable = setVisibleJson.optBoolean("visibility");
            setTitleVisible(visiable);
        }
        JSONObject setTitleJson = naviInit.optJSONObject("setTitle");
        if (null != setTitleJson) {
            //大标题(如果该字段存在)
            String bigTitle = setTitleJson.optString("title");
            // A present setTitle with an empty title leaves the current title unchanged.
            if (!JavaKit.isStringEmpty(bigTitle)) {//如果有大标题，则显示大标题
                setTitle(bigTitle);
            }
        }else{
            setTitle("");
        }

        // 分享设置参数
        JSONObject setShareJson = naviInit.optJSONObject("setShare");
        shareData = setShareJson;
        // An empty JSONObject prints as {}, so any present setShare installs the share click
        // listener. That listener reads shareData at click time.
        if(null != setShareJson && !(setShareJson.toString().isEmpty())){
            setRightImageView();
        }

        // 添加右按钮
        JSONObject setButtonJson = naviInit.optJSONObject("setButton");
        // Example: one entry with text shows a text button. One entry with only imgUrl shows a
        // loaded icon that calls its jsFunction. Two or more entries show a dotted button wired
        // with a null function and the full array for the popup. A present setButton with a
        // missing or empty array leaves rightButton visible with its old text.
        if(null != setButtonJson){
            rightButton.setVisibility(View.VISIBLE);
            JSONArray ary = setButtonJson.optJSONArray("buttonArrary");
            if(ary != null && ary.length() > 0) {
                // With a single entry that has neither text nor imgUrl, the text button is hidden
                // and the image view keeps its earlier state.
                if (ary.length() == 1) {
                    rightButton.setVisibility(View.GONE);
                    JSONObject buttonJson = ary.optJSONObject(0);
                    String title = buttonJson.optString("text");
                    if(!JavaKit.isStringEmpty(title)){
                        rightImageView.setVisibility(View.GONE);
                        rightButton.setVisibility(View.VISIBLE);
                        setRightButton(buttonJson.optString("jsFunction"), buttonJson.optJSONObject("jsData"), title, ary);
                    }else if(!JavaKit.isStringEmpty(buttonJson.optString("imgUrl"))){
                        // The image loader is set up on first use only.
                        if (imageLoader == null) {
                            initImageLoader();
                        }
                        rightImageView.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(InsuranceService.checkHttp(buttonJson.optString("imgUrl"), InsuranceService.getDomainBykey("domianImg", this)), rightImageView, options);
                        rightImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                androidCallJS(InsuranceService.callJsParam("", buttonJson.optJSONObject("jsData")), buttonJson.optString("jsFunction"));
                            }
                        });
                    }

                } else {
                    rightImageView.setVisibility(View.GONE);
                    rightButton.setVisibility(View.VISIBLE);
                    // The dotted text is set twice, and setRightButton's title is the one that
                    // stays.
                    rightButton.setText("...");
                    setRightButton(null, null,". . .", ary);
                }
            }
        }else {
            rightButton.setVisibility(View.GONE);
            rightImageView.setVisibility(View.GONE);
        }

        // 是否显示返回按钮
        JSONObject setGoBackJson = naviInit.optJSONObject("setGoback");
        if (null != setGoBackJson) {
            setGoBackButton(setGoBackJson.optBoolean("visibility"));
        }

        //是否显示关闭按钮
        String closeStr = naviInit.optString("setClose");
        JSONObject businessDataJson = naviInit.optJSONObject("businessData");
        if (!JavaKit.isStringEmpty(closeStr)) {
            if ("1".equals(closeStr)) {
                closeBtn.setVisibility(View.VISIBLE);
            } else if ("0".equals(closeStr)) {
                closeBtn.setVisibility(View.GONE);
            }
        }

        // The click listener is attached on every naviInit, which requires closeBtn to be
        // non-null.
        listenCloseBtn();
    }

    /**
     * 监听“X”按钮
     */
    private void listenCloseBtn(){
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BaseFragmentWebActivity.this.finish();
            }
        });
    }

    /**
     * 是否显示返回按钮
     * @param visivility
     */
    private void setGoBackButton(boolean visivility){
        // Unlike closeBtn, a missing goBackBtn is tolerated here.
        if(goBackBtn != null) {
            goBackBtn.setVisibility(visivility ? View.VISIBLE : (View.GONE));
        }
    }

    /**
     * 初始化UniversalImageLoader图片加载框架
     */
    private void initImageLoader() {
        // The options are shared by every image later shown through imageLoader: stretched to the
        // view, cached on disk and in memory, with ARGB_8888 colour.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 设置图片以适应的ImageView的大小
                .cacheOnDisk(true) // 磁盘缓存
                .cacheInMemory(true) // 内存缓存
                .bitmapConfig(Bitmap.Config.ARGB_8888) // 图片色彩模式
                .displayer(new SimpleBitmapDisplayer()) // 普通显示
                .handler(new Handler()).build(); // 设置异步消息机制
    }

    /**
     * 设置右侧分享按钮
     */
    private void setRightImageView(){
        // The listener converts shareData at click time, so a later naviInit's setShare takes
        // effect without reattaching.
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shareHelp == null){
                    shareHelp = new ShareHelpr(BaseFragmentWebActivity.this.context);
                }
                ShareInitDTO shareInitDTO = shareHelp.getShareData(shareData);
                DebugLog.d(shareInitDTO.toString());
                initShareDialog(shareInitDTO);
            }
        });
    }

    /**
     * android代理协议
     *
     * @param param
     * @param jsFunction
     */
    private void androidCallJS(final JSONObject param, final String jsFunction) {
        // Builds javascript:fn(arg) from the function name and the JSON text. Example: fn cb with
        // param {"a":1} loads javascript:cb({"a":1}), while a null or key-less param loads
        // javascript:cb(). Loading runs on the UI thread, so network, Luban and SDK callbacks may
        // call this from any thread.
        DebugLog.d("androidCallJS  param=" + param);
        DebugLog.d("androidCallJS  jsFunction=" + jsFunction);
        // The null check happens at call time, so results arriving after onDestroy are dropped.
        if (null == webView) {
            return;
        }
        if (null != param && param.keys().hasNext()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + jsFunction
                            + "(" + param + ")");
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + jsFunction
                            + "()");
                }
            });
        }
    }

    /**
     * 注册分享后广播
     */
    private void registerShareBrodCast(){
        // Unregistering first keeps at most one receiver registered. The action string must match
        // the action the share result is broadcast with.
        unregisterShareReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.calvatra.bhl.wx.share");
        shareReceiveBroadCast = new ShareReceiveBroadCast();
        registerReceiver(shareReceiveBroadCast, intentFilter);
    }

    /**
     * 注销分享后广播
     */
    private void unregisterShareReceiver(){
        // The null check and reset make repeat calls harmless. Unregistering a receiver that is
        // not registered would throw IllegalArgumentException.
        if(shareReceiveBroadCast != null){
            unregisterReceiver(shareReceiveBroadCast);
            shareReceiveBroadCast = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branches are tried in order and at most one runs. Afterwards the face chrome client
        // receives the result as well.
        super.onActivityResult(requestCode, resultCode, data);
        //相册选择、拍照返回
        if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                // Each selected image is handled on its own, so the page receives one callback per
                // image.
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                DebugLog.e("选择张数-------" + localMedias.size());
                for (int i = 0; i < localMedias.size(); i++) {
                    File imageFile = new File(localMedias.get(i).getPath());
                    DebugLog.e("原图路径-------" + localMedias.get(i).getPath());
                    DebugLog.e("原图大小-------" + imageFile.length());
                    File cutFile = null;
                    String cutPath = localMedias.get(i).getCutPath();
                    if(cutPath != null) {
                        cutFile = new File(cutPath);
                        DebugLog.e("裁剪后路径-------" + cutPath);
                        DebugLog.e("裁剪后大小-------" + cutFile.length());
                    }
                    File compressFile = null;
                    String compressPath = localMedias.get(i).getCompressPath();
                    if(compressPath!=null){
                        compressFile = new File(compressPath);
                        DebugLog.e("压缩后路径-------" + compressPath);
                        DebugLog.e("压缩后大小-------" + compressFile.length());
                    }
                    File upLoadFile = null;
                    // The compressed file is preferred, then the cropped one, then the picked one,
                    // skipping any file of zero length. Example: compression produced 0 bytes and
                    // the crop 120 KB, so the crop is used.
                    if (compressFile != null && compressFile.length() != 0) {//优先取压缩后的图片上传
                        upLoadFile = compressFile;
                    } else if (cutFile != null && cutFile.length() != 0) {//裁剪后
                        upLoadFile = cutFile;
                    } else {
                        upLoadFile = imageFile;
                    }
                    // No domain and no buz means the page wants the image inline: it gets base64,
                    // and nothing is uploaded.
                    if (JavaKit.isStringEmpty(uploadImgObj.optString("domain")) 
                            && JavaKit.isStringEmpty(uploadImgObj.optString("buz"))) {//本地，不需要上传
                        androidCallJS(InsuranceService.callJsParamWithImage(picJsData, Base64Utils.fileToBase64(upLoadFile)), picJsFunction);
                        // The picker cache is cleared only after the last image, because clearing
                        // it earlier would delete files still to be encoded.
                        if (i == localMedias.size() - 1) {//最后一张转完再清空缓存
                            PictureFileUtils.deleteCacheDirFile(BaseFragmentWebActivity.this);
                        }
                    } else {//上传
                        // True only when a gallery pick is sent unchanged. uploadImg then keeps
                        // the user's own photo instead of deleting it.
                        boolean isGalleryImage = (requestCode == PictureConfig.CHOOSE_REQUEST &&
                                upLoadFile.getAbsoluteFile().equals(imageFile.getAbsoluteFile()));//相册的原始文件不会变化
                        uploadImg(upLoadFile.getAbsolutePath(), isGalleryImage);
                    }
                    // A camera shot is deleted here when a cropped or compressed copy of it was
                    // used. When the shot itself was uploaded, uploadImg removes it.
                    if (imageFile.exists() && requestCode == PictureConfig.REQUEST_CAMERA && !upLoadFile.equals(imageFile)) {
                        //拍照的原文件删除（原文件本身在上传时由uploadImg删除）
                        imageFile.delete();
                    }
                }
            }
        }else if(requestCode == CameraActivity.REQUEST_CODE && resultCode == CameraActivity.RESULT_CODE){
            // ID-card and bank-card shots from CameraActivity go through compressPic, which then
            // returns base64 or uploads.
            String path = CameraActivity.getImagePath(data);
            DebugLog.e("照片选择结果：" + path);
            //file打印计算长度
            File file = new File(path);
            //原图大小
            DebugLog.d("原图大小---" +  file.length()+"");
            //压缩图片
            compressPic(file);
        } else if (requestCode == REQUEST_LIVE_DETECTION && data != null) {
            //活体检测
            try {
                // This branch runs whenever data is present, whatever the resultCode. The frame
                // choice falls back from image_best through image_action1, 2 and 3 to image_env.
                // If none exists, the page is answered with empty file fields.
                Map<String, Object> images = (Map<String, Object>) data.getExtras().getSerializable("images");
                if (null != images) {
                    byte[] image_best = (byte[]) images.get("image_best");
                    if (image_best == null) {
                        image_best = (byte[]) images.get("image_action1");
                        if (image_best == null) {
                            image_best = (byte[]) images.get("image_action2");
                        }
                        if (image_best == null) {
                            image_best = (byte[]) images.get("image_action3");
                        }
                        if (image_best == null) {
                            image_best = (byte[]) images.get("image_env");
                        }
                        if (image_best == null) {
                            // 图片不存在
                            androidCallJS(InsuranceService.callJsParamImgName(picJsData, "", "", "", ""), picJsFunction);
                            // Returning here skips the face chrome client call at the end of
                            // onActivityResult.
                            return;
                        }
                    }
                    // 获取到图片
                    Bitmap bmp_best = BitmapFactory.decodeByteArray(image_best, 0, image_best.length);
                    // Inline requests get the decoded bitmap as base64. Others write it to facePic
                    // as a quality-100 JPEG and upload it, with isGalleryImage false so facePic is
                    // deleted afterwards.
                    if(JavaKit.isStringEmpty(uploadImgObj.optString("domain")) && JavaKit.isStringEmpty(uploadImgObj.optString("buz"))){
                        androidCallJS(InsuranceService.callJsParamWithImage(picJsData, Base64Utils.bitmapToBase64(bmp_best)), picJsFunction);
                    }else {
                        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(facePic))) {
                            bmp_best.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();
                            uploadImg(facePic.getAbsolutePath(), false);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // 图片不存在
                    androidCallJS(InsuranceService.callJsParamImgName(picJsData, "", "", "", ""), picJsFunction);
                }
            } catch (Exception e) {
                // Any failure, such as missing extras or a wrong cast, shows a toast and answers
                // with empty fields.
                ToastUtils.showMessage("识别失败");
                androidCallJS(InsuranceService.callJsParamImgName(picJsData, "", "", "", ""), picJsFunction);
            }

        } else if (requestCode == REQUEST_2DCODE && resultCode == Activity.RESULT_OK) {
            // 二维码的返回结果
            if (data != null) {
                // codedContent is the scanner's text. It goes back as nativeData.CodeString with
                // the stored jsData, or with an empty string if there was none.
                String content = data.getStringExtra("codedContent");
                JSONObject json2DCode = new JSONObject();
                JSONObject json2DdataCode = new JSONObject();
                try {
                    json2DdataCode.put("CodeString", content);
                    json2DCode.put("nativeData", json2DdataCode);
                    json2DCode.put("jsData", codeJsData != null ? codeJsData : "");
                    androidCallJS(json2DCode, codeJsFunction);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLog.d(content);
            }
        } else if(requestCode == IntentValueParam.START_CONTROL_RESULT){
            //跳转页面返回后回调js
            if(null != jumpRefreshData){
                // A reply needs webView, url and a non-empty function. RESULT_OK reports
                // loginState success, RESULT_CANCELED reports cancel, and other codes omit it; the
                // current token is added either way. jumpRefreshData is cleared before the call,
                // so the callback fires once.
                String function = jumpRefreshData.optString("jsFunction");
                JSONObject jsData = jumpRefreshData.optJSONObject("jsData");
                if(webView != null && url!=null && !JavaKit.isStringEmpty(function)){
                    JSONObject nativeData = new JSONObject();
                    JSONObject json = new JSONObject();
                    try {
                        if(resultCode == Activity.RESULT_OK){
                            nativeData.put("loginState", "success");
                        }else if (resultCode == Activity.RESULT_CANCELED){
                            nativeData.put("loginState", "cancel");
                        }
                        nativeData.put("token", InsuranceService.getToken(context));
                        json.put("jsData", jsData);
                        json.put("nativeData", nativeData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jumpRefreshData = null;
                    androidCallJS(json, function);
                }
            }
        } else if (requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK reaches handleContact, so a cancelled pick gets no reply.
            handleContact(data);
        } else if (requestCode == REQUEST_PDF && resultCode == Activity.RESULT_OK) {
            JSONObject nativeData = new JSONObject();
            JSONObject json = new JSONObject();
            try {
                // The reply sets nativeData only, without jsData.
                nativeData.put("readFinish", "1");//阅读完成
                json.put("nativeData", nativeData);
                androidCallJS(json, pdfJsFunction);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs for every request code, including those handled above, except after the early
        // return in the liveness branch.
        if(null != mH5FaceWebChromeClient){
            mH5FaceWebChromeClient.receiveH5FacePermissionResult(requestCode, resultCode, data);
        }
    }

    /**
     * Luban压缩图片
     * @param originalFile
     */
    private void compressPic(File originalFile){
        // ignoreBy is a threshold in KB, and 0 becomes 9,999,999 KB, so then practically nothing
        // is compressed. When Luban returns the input file itself, the path check below stops it
        // from being deleted a second time.
        Luban.with(this)
                .load(originalFile)
                .ignoreBy(compressSize>0 ?
                        compressSize : 9999999)// 小于设置的kb的图片不压缩
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onSuccess(File file) {
                        if (file != null) {
                            //压缩后大小
                            DebugLog.d("压缩后大小---" + file.getAbsolutePath()+ file.length()+"");
                            // Inline requests get base64, and the result file is deleted right
                            // away. Upload requests pass the file to uploadImg, which deletes it
                            // after uploading.
                            if(JavaKit.isStringEmpty(uploadImgObj.optString("domain"))
                                    && JavaKit.isStringEmpty(uploadImgObj.optString("buz"))){
                                androidCallJS(InsuranceService.callJsParamWithImage(picJsData, Base64Utils.fileToBase64(file)), picJsFunction);
                                if (file.exists()){
                                    file.delete();
                                }
                            }else {
                                uploadImg(file.getAbsolutePath(), false);
                            }
                            // The camera shot is removed once a separate compressed file exists.
                            if(!file.getAbsolutePath().equals(originalFile.getAbsolutePath())){
                                try {
                                    originalFile.delete();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        DebugLog.e(e.getMessage());
                        // On failure the shot is removed and the page gets no reply.
                        if(null != originalFile && originalFile.exists()){
                            originalFile.delete();
                        }
                    }
                }).launch();
    }

    /** 
     * 上传图片
     * @param filePath
     */
    private void uploadImg(final String filePath, final boolean isGalleryImage){
        // HttpUtil.upLoad receives the file path and the whole uploadImgObj. Success and failure
        // both hide the loading view.
        showLoading(false);
        HttpUtil.upLoad(filePath, uploadImgObj, new CallBack<Object>() {
            @Override
            public void onFail(ErrorDTO dto) {
                hideLoading();
                ToastUtils.showMessage("上传失败，请重试");
                File tempFile =new File(filePath);
                // Failure deletes the file unless it is a gallery pick. The page gets only the
                // toast, no reply.
                boolean deleteTemp = !isGalleryImage;
                if (deleteTemp && tempFile.exists()) {
                    DebugLog.e(tempFile.getAbsolutePath());
                    tempFile.delete();
                }
            }

            @Override
            public void onSuccess(Object data) {
                DebugLog.d("上传的路径---" + filePath);
                File picFile =new File(filePath);
                hideLoading();
                DebugLog.e(JSON.toJSONString(data));
                String base64 = "";
                // The base64 must be read before the deletion below. When addBase64 is not 1, the
                // reply carries an empty string.
                if(addBase64 == 1){
                    base64 = Base64Utils.fileToBase64(picFile);
                }
                //上传后清空
                PictureFileUtils.deleteCacheDirFile(BaseFragmentWebActivity.this);

                boolean deleteTemp = !isGalleryImage;//相册选取的原图不删除
                if (deleteTemp && picFile.exists()) {
                    DebugLog.e(picFile.getAbsolutePath());
                    picFile.delete();
                }

                //校验结果
                com.alibaba.fastjson.JSONObject result = JSON.parseObject(JSON.toJSONString(data)).getJSONObject("data");
                String fileId = result.getString("fileId");
                String ext = result.getString("ext");

                String actions = result.getString("actions");

                // Non-empty OCR results are checked first. A failed check shows a toast and
                // returns without a reply.
                if (!JavaKit.isStringEmpty(actions)) {
                    if (!vertifyActions(actions)) {
                        if (uploadType == 0) {
                            ToastUtils.showMessage("身份证识别有误，请重新识别");
                        } else if (uploadType == 1) {
                            ToastUtils.showMessage("银行卡识别有误，请重新识别");
                        }
                        return;
                    }
                }

                // The reply carries jsData, fileId, ext, the OCR string and the optional base64.
                androidCallJS(InsuranceService.callJsParamImgName(picJsData, fileId, ext, actions, base64), picJsFunction);
            }
        });
    }

    /**
     * Only the ocr_id0 and ocr_bc checks can return false, and each sets this field first. A
     * failed check therefore always finds 0 or 1 here.
     */
    private int uploadType = -1;//上传类型： -1.默认 0.身份证  1.银行卡

    /**
     * 校验识别结果
     * @param objectString
     */
    private boolean vertifyActions(String objectString) {
        // The requested action picks the rule, not the server's. The server string is an object
        // keyed by action name, and its data entry holds the result.
        String actions = uploadImgObj.optString("actions");
        com.alibaba.fastjson.JSONObject paseObjs = JSON.parseObject(objectString);
        if ("ocr_id0".equals(actions)) {
            uploadType = 0;
            com.alibaba.fastjson.JSONObject dataObject = paseObjs.getJSONObject(actions).getJSONObject("data");
            if (dataObject == null) return false;
            // The front passes if either name or id_card_number is present.
            if (JavaKit.isStringEmpty(dataObject.getString("name"))
                    && JavaKit.isStringEmpty(dataObject.getString("id_card_number"))) {
                return false;
            } else {
                return true;
            }
        } else if ("ocr_id1".equals(actions)) {
            // The back side is accepted without checking.
            uploadType = 0;
            return true;
        } else if ("ocr_bc".equals(actions)) {
            uploadType = 1;
            // Example: {"ocr_bc":{"data":{"bank_cards":[{"number":""}]}}} fails, while a first
            // card with a non-empty number passes. Only the first card is checked.
            com.alibaba.fastjson.JSONArray bank_cards = paseObjs.getJSONObject(actions).getJSONObject("data").getJSONArray("bank_cards");
            if (bank_cards == null || bank_cards.size() == 0) return false;
            com.alibaba.fastjson.JSONObject bc = bank_cards.getJSONObject(0);
            if (bc == null) return false;
            if (JavaKit.isStringEmpty(bc.getString("number"))) return false;
            else return true;
        } else {
            return true;//其他  不做校验
        }
    }

    /**
     * 处理联系人
     */
    private void handleContact(Intent data) {
        // A null Intent gets no reply. With no URI or no rows, name and phone stay null.
        if(data!=null) {
            Uri uri = data.getData();
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = null;
            String phone = null;
            String name = null;
            if (uri != null) {
                cursor = contentResolver.query(uri, new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            }
            if (cursor != null) {
                // If the cursor has several rows, the last one wins.
                while (cursor.moveToNext()) {
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                cursor.close();
            }
            //电话去空格去横线
            if(phone!=null) {
                // Dashes become spaces, then all spaces are removed. Example: 138-0000 1111
                // becomes 13800001111.
                phone = phone.replaceAll("-", " ");
                phone = phone.replaceAll(" ", "");
            }
            DebugLog.e(name+"---"+phone);
            JSONObject nativeData = new JSONObject();
            JSONObject json = new JSONObject();
            try {
                // put with a null value removes the key, so an empty pick sends nativeData without
                // name or phone.
                nativeData.put("name", name);
                nativeData.put("phone", phone);
                json.put("nativeData", nativeData);
                androidCallJS(json, contactjsFunction);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取缓存目录下的文件路径
     * @param context
     * @param uniqueName
     * @return
     */
    private static File getDiskCacheDir(Context context, String uniqueName) {
        // The external cache is used when storage is mounted or built in, otherwise the internal
        // cache. Only the liveness flow calls this, for face.jpg.
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath, uniqueName);
    }

    /**
     * 处理RSA
     * @param jsRasStr
     */
    private void handleRSAData(String jsRasStr) {
        try {
            // Encrypts the page's string with the public key in Param.publicKey and returns it
            // base64-encoded as RSAFinishStr. getBytes uses the platform default charset. Any
            // failure is only logged, so the page gets no reply.
            PublicKey pub =RSAUtil.loadPublicKey(Param.publicKey);
            byte[] jsRasByte = jsRasStr.getBytes();
            byte[] resultRAS = RSAUtil.encryptData(jsRasByte, pub);
            String encryStr = Base64Utils.encode(resultRAS);
            //返回js
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();
            try {
                data.put("RSAFinishStr", encryStr);
                json.put("nativeData", data);
                androidCallJS(json, rsaJsFunction);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理日程
     * @param remindJson 包含 title、desc、startTime、previousDate
     */
    private void handleReminderData(JSONObject remindJson) {
        // startTime is a timestamp and previousDate the advance notice; both go straight to
        // CalendarReminderUtils.
        final String title = remindJson.optString("title");
        String desc = remindJson.optString("desc");
        long startTime = remindJson.optLong("startTime");//时间戳
        int  previousDate =  remindJson.optInt("previousDate");//提前提醒时间
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        CalendarReminderUtils.addCalendarEvent(this, title, desc, startTime, previousDate, new CalendarReminderUtils.AddReminderListener() {
            @Override
            public void onAddSuccess() {
                reminderState = 1;
            }

            @Override
            public void onAddFail() {
                reminderState = 0;
            }
        });

        // reminderState is read right after addCalendarEvent returns. If the listener has run by
        // then, it reflects this request; otherwise it holds the previous value, 0 at first.
        try {
            data.put("reminderState", reminderState);
            json.put("nativeData", data);
            androidCallJS(json, reminderJsFunction);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 拉起其它app
     *
     * @param jsonObject
     */
    private void handleStartAppData(JSONObject jsonObject) {
        // A missing packageName makes getString throw, which is logged, and nothing starts.
        // spareUrl and startParams are optional.
        if (jsonObject == null) {
            return;
        }
        String packageName;
        String spareUrl;
        JSONObject startParams = null;
        try {
            packageName = jsonObject.getString("packageName");
            spareUrl = jsonObject.optString("spareUrl");
            if (jsonObject.has("startParams")) {
                startParams = jsonObject.getJSONObject("startParams");
            }
            if (!TextUtils.isEmpty(packageName))
                startApp(packageName, spareUrl, startParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动应用
     *
     * @param packageName 包名
     * @param spareUrl    启动备用url
     */
    private void startApp(String packageName, String spareUrl, JSONObject startParams) {
        try {
            PackageManager packageManager = getPackageManager();
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry. In that case spareUrl, if given, is opened with ACTION_VIEW instead.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                if (startParams != null) {// 传参
                    // Each startParams value is read as a string and empty values are skipped, so
                    // the target app receives string extras only.
                    Iterator<String> iterator = startParams.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = startParams.getString(key);
                        if (!TextUtils.isEmpty(value)) {
                            intent.putExtra(key, value);
                        }
                    }
                }
                startActivity(intent);
            } else {// 未安装应用使用备用 url 启动
                if (!TextUtils.isEmpty(spareUrl)) {
                    Uri uri = Uri.parse(spareUrl);
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(webIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is handled here. With the title back button
        // visible it closes the activity and consumes the key; when the button is hidden it
        // returns false without running the super implementation. Key repeats and other keys go to
        // super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    if (goBackBtn.getVisibility() == View.VISIBLE) {
                        webViewGoBack();
                        return true;
                    } else {
                        return false;
                    }
                }
                return super.onKeyDown(keyCode, event);
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its layout before being stopped and destroyed. Pending
        // handler messages are removed so processMsg cannot run after destruction, and the share
        // receiver is unregistered.
        super.onDestroy();
        if (null != webView) {
            if (null != webViewlayout) {
                webViewlayout.removeAllViews();
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        mH5FaceWebChromeClient = null;
        unregisterShareReceiver();
    }

    /**
     * Tracks the current URL for the bridge check and hides the loading image when a load ends or
     * fails.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView arg0, String url, Bitmap bitmap) {
            super.onPageStarted(arg0, url, bitmap);
            // Runs for every navigation, so pageUrl follows redirects and links. jsObj stops
            // answering once the WebView leaves an accepted page.
            pageUrl = url;
        }

        @Override
        public void onLoadResource(WebView arg0, String arg1) {
            super.onLoadResource(arg0, arg1);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links go to an ACTION_VIEW intent; every other URL is loaded through
            // view.loadUrl. The method returns false in both cases.
            if (url.startsWith("tel:")) {//处理电话跳转
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }else {
                DebugLog.e("加载过的url：" + url);
                view.loadUrl(url);
            }
            return false ;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Certificate errors cancel the load, so the page is not shown; only the loading image
            // is hidden.
            sslErrorHandler.cancel();
            ivLoading.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView arg0, String arg1) {
            super.onPageFinished(arg0, arg1);
            ivLoading.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Both onReceivedError signatures are overridden, so the loading image hides whichever
            // one the WebView calls.
            ivLoading.setVisibility(View.GONE);

        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            ivLoading.setVisibility(View.GONE);

        }
    }

    /**
     * The object exposed to pages as jsObj.
     */
    private class GetHtmlObject {
        @JavascriptInterface
        public void jsCallAndroid(String json) {
            DebugLog.e("js监听 GetHtmlObject param=" + json);
            // A call is dropped without a reply when its string is empty or pageUrl fails
            // HttpConstants.isOwnPage.
            if(!JavaKit.isStringEmpty(json) && HttpConstants.isOwnPage(pageUrl)) {
                js_CallAndroid(json, handler);
            }
        }
    }

    /**
     * Listens for the share broadcast only to unregister itself; the share result is not passed to
     * the page.
     */
    private class ShareReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterShareReceiver();
        }
    }

    /** js 调用原生的协议入口，按 functionName 分发到 Handler
     * @param json
     * 规定格式 {"functionName":"名方法名","dataObject":{}}
     * @param handler 监听 Handler 实例
     */
    public void js_CallAndroid(String json,Handler handler) {
        // Parses the bridge string and turns functionName into a handler message that carries
        // dataObject. It runs on the thread the bridge call arrives on, so it only posts messages
        // and sets jumpRefreshData and count; processMsg does the work. Unknown names are ignored,
        // and malformed JSON is logged.
        JSONObject param = null;
        try {
            param = new JSONObject(json);
            String functionName = param.optString("functionName");
            JSONObject dataObject = param.optJSONObject("dataObject");
            switch (functionName) {
                // Cases that set jumpRefreshData to null, such as naviInit, share and getToken,
                // cancel a pending jump callback. Cases that leave it, such as back, popView,
                // toast and getLocation, keep it.
                case "naviInit"://设置当前页导航
                    //页面交互-导航设置
                    handler.obtainMessage(Param.HANDLER_NAVI_INIT, dataObject).sendToTarget();
                    //清空jumpRefresh参数
                    jumpRefreshData = null;
                    break;
                case "jumpValue"://跳转
                    String pageCode = dataObject.optString("pageCode");
                    JSONObject naviInitObject = dataObject.optJSONObject("naviInit");
                    // The callback for the return trip lives at naviInit.dataObject.setFunction. A
                    // jumpValue without it keeps any earlier jumpRefreshData.
                    if (null != naviInitObject) {
                        JSONObject naviInitDataObject = naviInitObject.optJSONObject("dataObject");
                        if (null != naviInitDataObject) {
                            jumpRefreshData = naviInitDataObject.optJSONObject("setFunction");
                        }
                    }
                    String targetUrl = dataObject.optString("url");
                    // A URL longer than three characters whose last three characters are pdf opens
                    // in an outside viewer. The check is case-sensitive, so .PDF goes to
                    // jumpActivity. Other targets also go to jumpActivity, with businessData as
                    // the open parameters.
                    if (!TextUtils.isEmpty(targetUrl) && targetUrl.length() > 3 && targetUrl.substring(targetUrl.length() - 3).equals("pdf")){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(targetUrl);
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        jumpActivity(pageCode, dataObject.optJSONObject("businessData"), dataObject.optString("url"), naviInitObject);
                    }
                    break;
                case "share"://分享
                    // A null dataObject is allowed here and sends a null channel array.
                    JSONArray shareChannel = dataObject == null ? null : dataObject.optJSONArray("shareChannel");
                    handler.obtainMessage(Param.HANDLER_SHARE, shareChannel).sendToTarget();
                    //清空jumpRefresh参数
                    jumpRefreshData = null;
                    break;
                case "getToken"://获取token
                    jumpRefreshData = null;
                    handler.obtainMessage(Param.HANDLER_TOKEN, dataObject).sendToTarget();
                    break;
                case "getHandCodeFlag"://手势密码
                    jumpRefreshData = null;
                    handler.obtainMessage(Param.HANDLER_HAND_CODE_PAGE, dataObject).sendToTarget();
                    break;
                case "outBrowser"://浏览器打开
                    jumpRefreshData = null;
                    handler.obtainMessage(Param.HANDLER_BROWSER, dataObject.optString("url")).sendToTarget();
                    break;
                case "verifyIdentity"://拍照
                    // count is reset for the picture message, which then reads its own count from
                    // dataObject.
                    count = 0;
                    jumpRefreshData = null;
                    handler.obtainMessage(Param.HANDLER_PICTURE, dataObject).sendToTarget();
                    break;
                case "back"://点击原生的返回按下
                    // back and popView carry no data. back goes through webViewGoBack while
                    // popView finishes directly, and both end by closing the activity.
                    handler.obtainMessage(Param.HANDLER_BACK).sendToTarget();
                    break;
                case "popView"://关闭当前页
                    handler.obtainMessage(Param.HANDLER_APP_BACK).sendToTarget();
                    break;
                case "toast"://toast
                    handler.obtainMessage(Param.HANDLER_H5_TOAST, dataObject).sendToTarget();
                    break;
                case "systemInfo"://系统信息
                    handler.obtainMessage(Param.HANDLER_SYSTEM_INFO, dataObject).sendToTarget();
                    break;
                case "getSystemData"://业务信息
                    handler.obtainMessage(Param.HANDLER_SYSTEM_DATA, dataObject).sendToTarget();
                    break;
                case "getLocation"://获取地理位置
                    handler.obtainMessage(Param.HANDLER_LOCATION_INFO, dataObject).sendToTarget();
                    break;
                case "getOCRimg"://活体检测
                    handler.obtainMessage(Param.HANDLER_DETECTION, dataObject).sendToTarget();
                    break;
                case "get2Dinfo"://二维码获取信息
                    handler.obtainMessage(Param.HANDLER_2DCODE, dataObject).sendToTarget();
                    break;
                case "anyData"://统计
                    handler.obtainMessage(Param.HANDLER_BDPOINT, dataObject).sendToTarget();
                    break;
                case "getIDauth":
                    // Reset so the ID-card flow, which reads count into a local, uses single
                    // selection in the gallery.
                    count = 0;
                    jumpRefreshData = null;
                    handler.obtainMessage(Param.HANDLER_IDCARD, dataObject).sendToTarget();
                    break;
                case "logout":
                    handler.obtainMessage(Param.HANDLER_LOGOUT).sendToTarget();
                    break;
                case "call"://打电话
                    handler.obtainMessage(Param.HANDLER_CALL, dataObject).sendToTarget();
                    break;
                case "sendSms"://发送短信
                    handler.obtainMessage(Param.HANDLER_SENDSMS, dataObject).sendToTarget();
                    break;
                case "getContact"://获取联系人
                    handler.obtainMessage(Param.HANDLER_CONTACT, dataObject).sendToTarget();
                    jumpRefreshData = null;
                    break;
                case "pdfRead":
                    handler.obtainMessage(Param.HANDLER_READPDF, dataObject).sendToTarget();
                    jumpRefreshData = null;//清空回调
                    break;
                case "pdfReadFit"://pdf阅读合并
                    handler.obtainMessage(Param.HANDLER_READ_PDF_FIT, dataObject).sendToTarget();
                    jumpRefreshData = null;//清空回调
                    break;
                case "RSA"://RSA
                    handler.obtainMessage(Param.HANDLER_RSA, dataObject).sendToTarget();
                    jumpRefreshData = null;//清空回调
                    break;
                case "setReminder"://日程提醒
                    handler.obtainMessage(Param.HANDLER_REMINDER, dataObject).sendToTarget();
                    jumpRefreshData = null;//清空回调
                    break;
                case "startApp"://拉起其它app
                    handler.obtainMessage(Param.HANDLER_START_APP, dataObject).sendToTarget();
                    jumpRefreshData = null;//清空回调
                    break;
                case "goSetPage"://跳转到系统设置
                    handler.obtainMessage(Param.HANDLER_GO_SETTING, dataObject).sendToTarget();
                    jumpRefreshData = null;//清空回调
                    break;
                case "statusBarHeight"://状态栏高度
                    handler.obtainMessage(Param.HANDLER_STATUS_BAR, dataObject).sendToTarget();
                    jumpRefreshData = null;//清空回调
                    break;
                case "mainPageUpdate":
                    //通知react更新首页
                    handler.obtainMessage(Param.HANDLER_MAINPAGEUPDATE, dataObject).sendToTarget();
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

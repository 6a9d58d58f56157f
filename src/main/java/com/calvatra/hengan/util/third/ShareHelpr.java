/*
 * Sends share requests to WeChat, opens WeChat customer-service chats, and launches the SMS app,
 * all driven by one ShareChannelDTO held per instance. The constructor reads the app id and
 * registers the WeChat API once. setShareChannelDTO must then be called before wechat() or
 * message(), which read that object without a null check. wechat() resolves the link, picks the
 * chat scene from the channel type and branches on the share type. Text, screenshot and
 * screenshot-link messages are sent at once, while remote images are loaded through ImageUtil and
 * sent from its callback. getShareData separately builds a fixed list of three channels from a
 * JSON title and url.
 */
package com.calvatra.hengan.util.third;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;

import com.calvatra.hengan.R;
import com.calvatra.hengan.constants.CommonEnum;
import com.calvatra.hengan.dto.CallBack;
import com.calvatra.hengan.dto.ErrorDTO;
import com.calvatra.hengan.dto.ShareChannelDTO;
import com.calvatra.hengan.dto.ShareInitDTO;
import com.calvatra.hengan.util.AndroidKit;
import com.calvatra.hengan.util.CheckRuleUtil;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.ImageUtil;
import com.calvatra.hengan.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareHelpr {

    private Context context;
    /**
     * Static, so every new instance overwrites it with the same resource value and all instances
     * share it.
     */
    private static String WX_APP_ID;//微信公众号appid
    private IWXAPI wxApi;
    private ShareChannelDTO shareChannelDTO;
    /**
     * Passed to ImageUtil.compressBitmap as the size target for full base64 images in plain image
     * shares.
     */
    private final static int COMMON_IMG_SIZE = 10 * 1024;  // 图片大小
    /**
     * Passed to ImageUtil.compressBitmap for base64 images that only serve as link thumbnails.
     */
    private final static int COMMON_THUMB_SIZE = 64;       // 缩略图大小

    /**
     * Reading the app id and registering happen here, so wxApi is ready for every later call; the
     * Context is kept for toasts, resources, file URIs and starting activities.
     */
    public ShareHelpr(Context context) {
        this.context = context;
        WX_APP_ID = context.getResources().getString(R.string.third_wx_appid);
        initWx();
    }

    private void initWx() {
        // The third argument asks the SDK to check the app signature; registerApp must follow so
        // WeChat accepts requests carrying this app id.
        wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }


    /*企业微信客服*/
    public void wXOpenCustomerServiceChat(String url) {
        // The request carries a fixed corpId literal and the caller's service url; no install
        // check is made here, unlike in wechat().
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = "YOUR_CORP_ID"; // 企业ID
        req.url = url; // 客服URL
        wxApi.sendReq(req);
    }


    /*微信分享*/
    public void wechat(String path) {
        // wxApi is set in the constructor, so in practice the install check is what stops the
        // share; nothing else in this method runs without WeChat.
        if (wxApi == null || !wxApi.isWXAppInstalled()) {
            AndroidKit.showToast(context, "请先安装微信");
            return;
        }
        // Set on a static field before any request is built, so it already holds for whatever
        // reads WXEntryActivity.page afterwards.
        WXEntryActivity.page = "from_share";
        String sharetype = shareChannelDTO.getShareType();
        String sharetitle = shareChannelDTO.getTitle();
        String shareUrl = "";
        // An http or https url is used as is; anything else is treated as a local file path and
        // passed to getFileUri, which returns a content URI or, for a missing file, the raw path.
        if (isHttpUrl(shareChannelDTO.getUrl())) {
            shareUrl = shareChannelDTO.getUrl();
        } else {
            shareUrl = getFileUri(context, new File(shareChannelDTO.getUrl()));
        }
        String sharecontent = shareChannelDTO.getDescription();
        String shareText = shareChannelDTO.getText();

        // Final because the image-loading callbacks below capture it and send it later.
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Only the WX_FRIENDS and WX_SPACE channel names set a scene; any other channel type
        // leaves req.scene at its SDK default.
        if (shareChannelDTO.getType().equals(CommonEnum.ENUM_SHARE_CHANNEL.WX_FRIENDS.getName())) {// 根据渠道来设置req.scene,发给朋友或者朋友圈
            req.scene = SendMessageToWX.Req.WXSceneSession;// 发给朋友
        } else if (shareChannelDTO.getType().equals(CommonEnum.ENUM_SHARE_CHANNEL.WX_SPACE.getName())) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;// 朋友圈
        }
        // In this group the request is filled synchronously and sent once at the end; a share type
        // matching none of the groups sends nothing.
        if (sharetype.equals(CommonEnum.ENUM_SHARE_TYPE.SHARE_TEXT.getName()) ||
                sharetype.equals(CommonEnum.ENUM_SHARE_TYPE.SHARE_SCREEN_IMAGE.getName()) ||
                sharetype.equals(CommonEnum.ENUM_SHARE_TYPE.SHARE_TEXT_SCREEN_URL.getName())) {
            if (sharetype.equals(CommonEnum.ENUM_SHARE_TYPE.SHARE_TEXT.getName())) {// 文本
                WXTextObject textObj = new WXTextObject();
                textObj.text = shareText;
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = shareText;
                // 构造一个Req
                req.transaction = buildTransaction("text");// transaction字段用于唯一标识一个请求
                req.message = msg;
            }
            if (sharetype.equals(CommonEnum.ENUM_SHARE_TYPE.SHARE_SCREEN_IMAGE.getName())) {//截屏图片
                // path is the screenshot file passed in by the caller, not the channel url.
                Bitmap bmp = BitmapFactory.decodeFile(path);
                // A missing or unreadable screenshot falls back to the launcher icon, as in
                // shareNormalImg.
                if (bmp == null) bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                WXImageObject imgObj = new WXImageObject(bmp);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                // The thumbnail is scaled from bmp, so bmp may only be recycled after this call.
                // bitmapToBytes also recycles thumbBmp.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                msg.thumbData = bitmapToBytes(thumbBmp);//设置缩略图
                bmp.recycle();
                req.transaction = buildTransaction("img");// 构造一个Req
                req.message = msg;
            }
            if (sharetype.equals(CommonEnum.ENUM_SHARE_TYPE.SHARE_TEXT_SCREEN_URL.getName())) {//文本+截屏图片+链接
                // 从截屏文件获取Bitmap
                Bitmap bmp = BitmapFactory.decodeFile(path);
                // Launcher icon fallback for the thumbnail, as in shareTextImg.
                if (bmp == null) bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                // 再创建一个WXWebpageObject，设置网页地址
                WXWebpageObject webpage = new WXWebpageObject();
                // The link is the resolved shareUrl, so a local file arrives here as a content URI
                // string.
                webpage.webpageUrl = shareUrl;
                // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = sharetitle;
                // 再发送一段简介(选填)
                if (!CheckRuleUtil.isEmpty(sharecontent)) {
                    msg.description = sharecontent;
                }
                // 配置缩略图
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                msg.thumbData = bitmapToBytes(thumbBmp);//设置缩略图
                bmp.recycle();
                // transaction字段用于唯一标识一个请求
                req.transaction = buildTransaction("webpage");
                req.message = msg;
            }
            // Sends whichever of the three message variants the share type selected.
            wxApi.sendReq(req);
        } else if (sharetype.equals(CommonEnum.ENUM_SHARE_TYPE.SHARE_NORMAL_IMAGE.getName()) ||
                sharetype.equals(CommonEnum.ENUM_SHARE_TYPE.SHARE_TEXT_IMAGE_URL.getName())) {
            // In this group sending happens inside shareNormalImg or shareTextImg; getImage must
            // be non-null because its length is logged first.
            String imgPath = shareChannelDTO.getImage();
            DebugLog.d("imgPath size=" + imgPath.length());
            if (sharetype.equals(CommonEnum.ENUM_SHARE_TYPE.SHARE_NORMAL_IMAGE.getName())) {// 网络/base64图片
                WXMediaMessage msg = new WXMediaMessage();
                // A remote image is fetched asynchronously and the request goes out from
                // onSuccess; on failure only the error is logged and nothing is sent.
                if (isHttpUrl(imgPath)){
                    ImageUtil.loadImg(imgPath, new CallBack<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            shareNormalImg(req, msg, bitmap);
                        }
                        @Override
                        public void onFail(ErrorDTO error) {
                            DebugLog.e(error.getErrorMessage());
                        }
                    });
                } else {
                    // base64ToBitmap returns null for empty or undecodable input; whatever
                    // compressBitmap returns is passed on, and shareNormalImg substitutes the
                    // launcher icon when it is null.
                    Bitmap decoded = base64ToBitmap(imgPath);
                    Bitmap bitmap = ImageUtil.compressBitmap(decoded, COMMON_IMG_SIZE);
                    shareNormalImg(req, msg, bitmap);
                }
            }
            if (sharetype.equals(CommonEnum.ENUM_SHARE_TYPE.SHARE_TEXT_IMAGE_URL.getName())) { // 网络/base64图片+文本+链接
                // The message is built before the image arrives, so the callback only has to add
                // the thumbnail.
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = sharetitle;
                if (!CheckRuleUtil.isEmpty(sharecontent)) {
                    msg.description = sharecontent;
                }
                if (isHttpUrl(imgPath)){
                    ImageUtil.loadImg(imgPath, new CallBack<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            shareTextImg(req, msg, bitmap);
                        }
                        // Unlike the plain image branch, a failed load here is not logged and the
                        // share is dropped.
                        @Override
                        public void onFail(ErrorDTO error) {
                        }
                    });
                } else {
                    Bitmap decoded = base64ToBitmap(imgPath);
                    // Compressed with the thumbnail size target, since this bitmap only becomes
                    // msg.thumbData.
                    Bitmap bitmap = ImageUtil.compressBitmap(decoded, COMMON_THUMB_SIZE);  //缩略图
                    shareTextImg(req, msg, bitmap);
                }
            }
        } else if (sharetype.equals(CommonEnum.ENUM_SHARE_TYPE.SHARE_FILE.getName())) {// 文件
            // filePath is shareUrl, so an existing local file is handed over as a content URI
            // string that WeChat can read through the grant in getFileUri, while a missing file
            // keeps its raw path.
            WXFileObject fileObject = new WXFileObject();
            fileObject.filePath = shareUrl;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = fileObject;
            msg.title = sharetitle;
            req.transaction = buildTransaction("file");
            req.message = msg;
            wxApi.sendReq(req);
        }
    }

    /*短信*/
    public void message() {
        // Only the text and text-image-link share types prefill a body; any other type opens the
        // composer empty.
        String sharetype = shareChannelDTO.getShareType();
        String shareUrl = shareChannelDTO.getUrl();
        String shareText = shareChannelDTO.getText();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (sharetype.equals(CommonEnum.ENUM_SHARE_TYPE.SHARE_TEXT.getName())) {// 文本
            intent.putExtra("sms_body", shareText);
        }
        if (sharetype.equals(CommonEnum.ENUM_SHARE_TYPE.SHARE_TEXT_IMAGE_URL.getName())) {// 文本+图片+链接
            // Text and url are joined with no separator, e.g. text "Look" and url "u" give the
            // body "Looku".
            intent.putExtra("sms_body", shareText + shareUrl);
        }
        // The MMS/SMS MIME type selects the messaging app; startActivity throws
        // ActivityNotFoundException if nothing handles the intent.
        intent.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent);
    }

    //设置当前分享渠道
    public void setShareChannelDTO(ShareChannelDTO shareChannelDTO) {
        // Replaces the channel used by the next wechat() or message() call; a null here makes
        // those calls fail as soon as they read it.
        this.shareChannelDTO = shareChannelDTO;
    }

    //判断qq应用是否存在
    private boolean isQQClientAvailable(Context context) {
        // Scans all installed packages for an exact match of the QQ package name; returns false
        // when the list is null or holds no match.
        final PackageManager packageManager = context.getPackageManager(); // 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0); // 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    //构造 req(SendMessageToWX.Req.transaction) transaction字段用于唯一标识一个请求
    private String buildTransaction(final String type) {
        // Appends the current millisecond count to the type so repeated requests get distinct ids,
        // e.g. "img" becomes "img" followed by the clock digits; a null type yields the digits
        // alone, and two calls with one type in the same millisecond give equal ids.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //伪数据
    public ShareInitDTO getShareData(JSONObject jsonParam) {
        // optString returns an empty string for a missing key, so an absent title or url becomes
        // "" rather than null.
        String title = jsonParam.optString("title");
        String url = jsonParam.optString("url");

        // The three channels share share type "6", image, title and url, and differ only in type
        // and button title.
        ShareChannelDTO workFriend = new ShareChannelDTO();
        workFriend.setType("wx_work");
        workFriend.setBtnTitle("企微好友");
        workFriend.setShareType("6");
        workFriend.setImage("http://ec.company.example/pages/static/img/60@3x.png");
        workFriend.setTitle(title);
        workFriend.setUrl(url);

        ShareChannelDTO wxFriend = new ShareChannelDTO();
        wxFriend.setType("wx_friend");
        wxFriend.setBtnTitle("微信好友");
        wxFriend.setShareType("6");
        wxFriend.setImage("http://ec.company.example/pages/static/img/60@3x.png");
        wxFriend.setTitle(title);
        wxFriend.setUrl(url);

        ShareChannelDTO space = new ShareChannelDTO();
        space.setType("wx_space");
        space.setBtnTitle("朋友圈");
        space.setShareType("6");
        space.setImage("http://ec.company.example/pages/static/img/60@3x.png");
        space.setTitle(title);
        space.setUrl(url);

        // Callers receive the channels in this order: work, friend, space.
        List<ShareChannelDTO> shareChannelDTOList = new ArrayList<>();
        shareChannelDTOList.add(workFriend);
        shareChannelDTOList.add(wxFriend);
        shareChannelDTOList.add(space);

        ShareInitDTO shareInitDTO = new ShareInitDTO();
        shareInitDTO.setShareChannel(shareChannelDTOList);
        return shareInitDTO;
    }

    /**
     * Writes PNG, which is lossless so the quality 100 has no effect, and recycles the input, so
     * callers must pass a bitmap they no longer need, such as a freshly scaled thumbnail.
     */
    private byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        bitmap.recycle();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 普通图片
     */
    private void shareNormalImg(SendMessageToWX.Req req, WXMediaMessage msg, Bitmap bitmap) {
        // A supplied bitmap becomes the image itself with no thumbData and is recycled after the
        // image object is built; only the null case, using the launcher icon, also gets a 150 by
        // 150 thumbnail.
        if (bitmap != null) {
            WXImageObject imgObj = new WXImageObject(bitmap);
            msg.mediaObject = imgObj;
            bitmap.recycle();
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            WXImageObject imgObj = new WXImageObject(bmp);
            msg.mediaObject = imgObj;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            msg.thumbData = bitmapToBytes(thumbBmp);//设置缩略图
            bmp.recycle();
        }
        // 构造一个Req
        req.transaction = buildTransaction("img");
        req.message = msg;
        // 调用api接口发送数据到微信
        wxApi.sendReq(req);
    }
    /**
     * 图片+文本+链接
     */
    private void shareTextImg(SendMessageToWX.Req req, WXMediaMessage msg, Bitmap bitmap) {
        // The bitmap only supplies the link's thumbnail and is recycled once scaled; a null bitmap
        // is replaced by the launcher icon.
        if (bitmap != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            msg.thumbData = bitmapToBytes(thumbBmp);//设置缩略图
            bitmap.recycle();
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            msg.thumbData = bitmapToBytes(thumbBmp);//设置缩略图
            bmp.recycle();
        }
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        wxApi.sendReq(req);
    }
    /**
     * 将base64字符串转成Bitmap
     * @param baseImg
     */
    private Bitmap base64ToBitmap(String baseImg) {
        // ImageUtil.convertBase64Str prepares the string first; an empty result returns null
        // without decoding.
        String baseStr = ImageUtil.convertBase64Str(baseImg);

        if (TextUtils.isEmpty(baseStr))
            return null;
        Bitmap bitmap = null;
        // Malformed Base64 throws and is caught, and bytes that are not an image make
        // decodeByteArray return null, so both cases end with a null bitmap.
        try {
            byte[] imageBytes = Base64.decode(baseStr, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

        } catch (Exception e) {
            e.printStackTrace();

        }
        DebugLog.d("base64ToBitmap (bitmap=null?)"+ (bitmap == null));
        return bitmap;

    }

    private boolean isHttpUrl(String imgPath) {
        if (TextUtils.isEmpty(imgPath))
            return false;
        // Only the prefix is checked, so "https" urls match as well, while null or empty input
        // never counts as a url.
        return (imgPath.startsWith("http"));
    }

    public String getFileUri(Context context, File file) {
        // A null File gives null; a file that does not exist is returned as its plain path, with
        // no URI and no permission grant.
        if (file == null) return null;
        if (!file.exists()) {
            return file.getPath();
        }
        // The authority must match the FileProvider declared for the app, and the file must lie
        // under a path that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri fileUri = FileProvider.getUriForFile(context, "com.calvatra.hengan.fileprovider", file);
        //授予微信读取该uri的权限
        String weChatPackageName = "com.tencent.mm";
        // Grants WeChat's package read access to this URI so it can open the file after the share.
        context.grantUriPermission(weChatPackageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return fileUri.toString();
    }
}

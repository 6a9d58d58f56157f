/*
 * Tests the share dialog, opened either by a web page's share bridge call or by the React Native
 * module's share method. It covers copying the link with a toast, opening the SMS screen with the
 * channel text, and warnings when WeChat or WeChat Work is missing. Once WeChat is installed, it
 * covers sending text, links and images with the right scene and thumbnail. The tests call share
 * again before each tap. WeChat's side is read back as the activity starts the app made toward
 * WeChat's package.
 */
package com.calvatra.hengan.widget.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.activity.MainActivity;
import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.base.Page;
import com.calvatra.hengan.dto.BaseResultDTO;
import com.calvatra.hengan.dto.CallBack;
import com.calvatra.hengan.dto.ErrorDTO;
import com.calvatra.hengan.http.HttpUtil;
import com.calvatra.hengan.util.RNUtilModule;
import com.calvatra.hengan.wxapi.WeChatApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShareDialogTest extends AppTest {

    private static final String LINK = "https://h5.example/p?id=7";
    /**
     * This is the extra under which WeChat receives a share's thumbnail bytes. The tests check
     * only whether it is present or absent.
     */
    private static final String THUMB = "_wxobject_thumbdata";
    /**
     * There are five channels in the JSON shape the dialog reads, and type decides which entry is
     * tapped: copy link, WeChat friend, moments, WeChat Work or SMS. Each channel also carries a
     * shareType and its text or title with the url.
     */
    private static final String CHANNELS = "{\"shareChannel\":["
            + "{\"type\":\"copy_url\",\"shareType\":\"1\",\"text\":\"" + LINK + "\",\"url\":\"" + LINK + "\"},"
            + "{\"type\":\"wx_friend\",\"shareType\":\"1\",\"text\":\"好产品\",\"url\":\"" + LINK + "\"},"
            + "{\"type\":\"wx_space\",\"shareType\":\"1\",\"text\":\"好产品\",\"url\":\"" + LINK + "\"},"
            + "{\"type\":\"wx_work\",\"shareType\":\"6\",\"title\":\"好产品\",\"url\":\"" + LINK + "\"},"
            + "{\"type\":\"message\",\"shareType\":\"1\",\"text\":\"好产品\",\"url\":\"" + LINK + "\"}]}";

    /** Taps 短信: the SMS screen opens with the channel's text. */
    private static void assertSmsOpens() {
        Page.tap("短信");
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The SMS screen is asked for by MIME type, with the text in sms_body, and no component is
        // named.
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("好产品", sms.getStringExtra("sms_body"));
    }

    private static String clipboard(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** A page's share with one WeChat friend channel; returns what WeChat was sent. */
    private static Intent toWeChat(Page page, String channel) throws Exception {
        // The keys and values use single quotes, and the channel argument adds the shareType and
        // the content fields for each case.
        page.call("share", "{'shareChannel':[{'type':'wx_friend','url':'" + LINK + "'," + channel + "}]}");
        Page.tap("微信好友");
        Intent[] sent = new Intent[1];
        // request also discards any other starts it passes on the way, so only a start aimed at
        // WeChat ends the wait.
        waitFor(() -> (sent[0] = WeChatApp.request(WeChatApp.PACKAGE)) != null);
        return sent[0];
    }

    private Page page() {
        // A web page opens at base + "/page", and its window's view tree is wrapped for bridge
        // calls and taps.
        PrimaryWebActivity web = Robolectric.buildActivity(PrimaryWebActivity.class,
                new Intent().putExtra("intent_value", base + "/page")).setup().get();
        return new Page(web.getWindow().getDecorView());
    }

    /**
     * NATIVE graphics mode runs real bitmap code, so images and thumbnails are actually decoded
     * and compressed.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenSharesWithoutAScreenshotReachWeChat() throws Exception {
        Page page = page();
        WeChatApp.install(WeChatApp.PACKAGE);
        // a page's screen shares come without a screenshot: the app's icon stands in
        assertNotNull(toWeChat(page, "'shareType':'3'").getByteArrayExtra(THUMB));
        // shareType 7 with a title sends a web page object whose url is the channel's url, and it
        // also carries a thumbnail.
        Intent link = toWeChat(page, "'shareType':'7','title':'好产品'");
        assertEquals(LINK, link.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertNotNull(link.getByteArrayExtra(THUMB));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagesReachWeChatDecodedOrAsTheIconWhenMissing() throws Exception {
        signIn("A0001", "123456"); // to upload an image for the backend to serve
        // The test builds an 8×8 red PNG itself, to upload and then to share as base64.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        Files.write(file.toPath(), png.toByteArray());
        Map<?, ?>[] uploaded = new Map[1];
        // The upload goes through the app's own HttpUtil while signed in. The callback keeps the
        // result's data map, whose fileId names the stored file.
        HttpUtil.upLoad(file.getPath(), new JSONObject(), new CallBack<Object>() {
            public void onSuccess(Object data) { uploaded[0] = (Map<?, ?>) ((BaseResultDTO<?>) data).getData(); }
            public void onFail(ErrorDTO error) { }
        });
        waitFor(() -> uploaded[0] != null);
        Page page = page();
        WeChatApp.install(WeChatApp.PACKAGE);
        // a decoded image goes without a thumbnail; the app's icon, standing in, comes with one
        String image = "'shareType':'2','image':'";
        // The fileId followed by .png is the path under which the upload is served.
        assertNull(toWeChat(page, image + base + "/files/upload/" + uploaded[0].get("fileId") + ".png'").getByteArrayExtra(THUMB));
        assertNotNull(toWeChat(page, image + base + "/files/none.png'").getByteArrayExtra(THUMB));
        // an image as plain base64, without a data-URI head
        assertNull(toWeChat(page, image + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "'").getByteArrayExtra(THUMB));
    }

    @Test
    public void pageShareCopiesTheLinkOrHandsItToWeChat() throws Exception {
        Page page = page();
        page.call("share", CHANNELS);
        // The copy channel's text and url are both LINK, so the clipboard check cannot tell which
        // of the two fields is copied.
        Page.tap("复制链接");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LINK, clipboard(page.web.getContext()));
        page.call("share", CHANNELS);
        assertSmsOpens();

        page.call("share", CHANNELS);
        // Neither app is installed yet, so both taps only show a toast, and nothing is sent to
        // WeChat.
        Page.tap("微信好友");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        page.call("share", CHANNELS);
        Page.tap("企微好友");
        assertEquals("请先安装企业微信", ShadowToast.getTextOfLatestToast());
        assertNull(WeChatApp.request(WeChatApp.PACKAGE));

        WeChatApp.install(WeChatApp.PACKAGE);
        // WeChat Work is installed under its own package, so its request is picked out from
        // WeChat's by package name.
        WeChatApp.install("com.tencent.wework");
        page.call("share", CHANNELS);
        Page.tap("微信好友");
        Intent friend = WeChatApp.request(WeChatApp.PACKAGE);
        assertEquals("好产品", friend.getStringExtra("_wxtextobject_text"));
        // In the WeChat SDK, scene 0 is a chat with a friend and 1 is moments; -1 is only the
        // default when the extra is missing.
        assertEquals(0, friend.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        page.call("share", CHANNELS);
        Page.tap("朋友圈");
        assertEquals(1, WeChatApp.request(WeChatApp.PACKAGE).getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        page.call("share", CHANNELS);
        Page.tap("企微好友");
        // WeChat Work receives the link inside EXTRA_TEXT.
        assertTrue(WeChatApp.request("com.tencent.wework").getStringExtra(Intent.EXTRA_TEXT).contains(LINK));
    }

    @Test
    public void reactNativeShareOpensTheSameChannels() throws Exception {
        // There is no sign-in here, and the module comes from the main screen's React context.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RNUtilModule module = (RNUtilModule) MainActivity.mReactInstanceManager.getCurrentReactContext().getNativeModule("AndroidUtil");
        // The module reads the channels from dataObject, and the empty callback ignores any reply.
        // The dialog should then act as it does for a web page.
        module.share("{\"dataObject\":" + CHANNELS + "}", args -> { });
        Page.tap("复制链接");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LINK, clipboard(main));
        module.share("{\"dataObject\":" + CHANNELS + "}", args -> { });
        assertSmsOpens();
        module.share("{\"dataObject\":" + CHANNELS + "}", args -> { });
        Page.tap("企微好友");
        assertEquals("请先安装企业微信", ShadowToast.getTextOfLatestToast());
    }
}

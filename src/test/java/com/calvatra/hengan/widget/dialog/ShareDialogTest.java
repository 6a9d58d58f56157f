package com.calvatra.hengan.widget.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.activity.MainActivity;
import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.base.Page;
import com.calvatra.hengan.util.RNUtilModule;
import com.calvatra.hengan.wxapi.WeChatApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShareDialogTest extends AppTest {

    private static final String LINK = "https://h5.example/p?id=7";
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
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("好产品", sms.getStringExtra("sms_body"));
    }

    private static String clipboard(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void pageShareCopiesTheLinkOrHandsItToWeChat() throws Exception {
        PrimaryWebActivity web = Robolectric.buildActivity(PrimaryWebActivity.class,
                new Intent().putExtra("intent_value", base + "/page")).setup().get();
        Page page = new Page(web.getWindow().getDecorView());
        page.call("share", CHANNELS);
        Page.tap("复制链接");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LINK, clipboard(web));
        page.call("share", CHANNELS);
        assertSmsOpens();

        page.call("share", CHANNELS);
        Page.tap("微信好友");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        page.call("share", CHANNELS);
        Page.tap("企微好友");
        assertEquals("请先安装企业微信", ShadowToast.getTextOfLatestToast());
        assertNull(WeChatApp.request(WeChatApp.PACKAGE));

        WeChatApp.install(WeChatApp.PACKAGE);
        WeChatApp.install("com.tencent.wework");
        page.call("share", CHANNELS);
        Page.tap("微信好友");
        Intent friend = WeChatApp.request(WeChatApp.PACKAGE);
        assertEquals("好产品", friend.getStringExtra("_wxtextobject_text"));
        assertEquals(0, friend.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        page.call("share", CHANNELS);
        Page.tap("朋友圈");
        assertEquals(1, WeChatApp.request(WeChatApp.PACKAGE).getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        page.call("share", CHANNELS);
        Page.tap("企微好友");
        assertTrue(WeChatApp.request("com.tencent.wework").getStringExtra(Intent.EXTRA_TEXT).contains(LINK));
    }

    @Test
    public void reactNativeShareOpensTheSameChannels() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RNUtilModule module = (RNUtilModule) MainActivity.mReactInstanceManager.getCurrentReactContext().getNativeModule("AndroidUtil");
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

/*
 * Tests how WeChat's answer to a share comes back. After a web page shares to a WeChat friend, a
 * receiver for the app's share-result action is registered. WeChatApp.reply builds WeChat's answer
 * and opens WXEntryActivity, which shows a success or cancel toast and finishes. After a success,
 * the page stops listening.
 */
package com.calvatra.hengan.wxapi;

import android.content.Intent;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.base.Page;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WXEntryActivityTest extends AppTest {

    /**
     * The page registers for this action after a share, and pageListens asks whether any receiver
     * still matches it.
     */
    private static final String ACTION = "com.calvatra.bhl.wx.share";

    private static boolean pageListens() {
        return !shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(ACTION)).isEmpty();
    }

    @Test
    public void weChatsAnswerToAShareIsShownAndBroadcast() throws Exception {
        WeChatApp.install(WeChatApp.PACKAGE);
        PrimaryWebActivity web = Robolectric.buildActivity(PrimaryWebActivity.class,
                new Intent().putExtra("intent_value", base + "/page")).setup().get();
        Page page = new Page(web.getWindow().getDecorView());
        String share = "{\"shareChannel\":[{\"type\":\"wx_friend\",\"shareType\":\"1\",\"text\":\"t\",\"url\":\"https://h5.example/p\"}]}";
        page.call("share", share);
        Page.tap("微信好友");
        // After the tap, a receiver for ACTION must be registered.
        assertTrue(pageListens());

        WXEntryActivity entry = WeChatApp.reply(BaseResp.ErrCode.ERR_OK);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // the broadcast reaches the page, which stops listening
        waitFor(() -> !pageListens());

        page.call("share", share);
        Page.tap("微信好友");
        entry = WeChatApp.reply(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }
}

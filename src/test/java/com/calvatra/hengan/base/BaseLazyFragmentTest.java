package com.calvatra.hengan.base;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.activity.MainActivity;
import com.calvatra.hengan.service.InsuranceService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The tab pages' bridge (DefaultHtml -> BaseLazyFragment), called as a tab's page calls it. */
public class BaseLazyFragmentTest extends AppTest {

    @Test
    public void tabPageGetsATokenBySilentReLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("A0001", "123456")).setup().get();
        String stored = InsuranceService.getToken();
        Page page = new Page(main.getWindow().getDecorView());
        page.call("getToken", "{'isNull':'false','jsFunction':'onToken','jsData':{'tab':'home'}}");
        JSONObject answer = page.callback("onToken");
        assertEquals("home", answer.getJSONObject("jsData").getString("tab"));
        assertEquals("A0001", answer.getJSONObject("nativeData").getString("userid"));
        assertNotEquals(stored, answer.getJSONObject("nativeData").getString("token"));
    }
}

/*
 * Drives the tab pages' JavaScript bridge from a signed-in MainActivity through Page, which calls
 * jsObj.jsCallAndroid with JSON and reads the javascript: callback URL the WebView loaded last.
 * The first test checks that getToken echoes the page's jsData and answers with a token different
 * from the stored one, and that it still answers from the stored session once BackendServer is
 * stopped. The second test checks that a page started from another origin gets no answer.
 */
package com.calvatra.hengan.base;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.activity.MainActivity;
import com.calvatra.hengan.service.InsuranceService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The tab pages' bridge (DefaultHtml -> BaseLazyFragment), called as a tab's page calls it. */
public class BaseLazyFragmentTest extends AppTest {

    @Test
    public void tabPageGetsATokenBySilentReLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("A0001", "123456")).setup().get();
        // Read before the call, so the last assertion can show that getToken fetched a new token
        // rather than handing back this one.
        String stored = InsuranceService.getToken();
        Page page = new Page(main.getWindow().getDecorView());
        page.call("getToken", "{'isNull':'false','jsFunction':'onToken','jsData':{'tab':'home'}}");
        JSONObject answer = page.callback("onToken");
        assertEquals("home", answer.getJSONObject("jsData").getString("tab"));
        assertEquals("A0001", answer.getJSONObject("nativeData").getString("userid"));
        assertNotEquals(stored, answer.getJSONObject("nativeData").getString("token"));

        // with the backend out of reach the page still hears back, with the stored session
        BackendServer.stop();
        page.call("getToken", "{'isNull':'false','jsFunction':'onOffline'}");
        // getToken is read at assertion time, so the comparison is with the token stored after the
        // re-login above.
        assertEquals(InsuranceService.getToken(), page.callback("onOffline").getJSONObject("nativeData").getString("token"));
    }

    @Test
    public void onlyTheCompanysPagesAreAnswered() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("A0001", "123456")).setup().get();
        Page page = new Page(main.getWindow().getDecorView());
        page.send("{\"functionName\":\"share\"}"); // a share without its data offers no channel
        page.call("getToken", "{'isNull':'true','jsFunction':'onToken'}");
        assertEquals("A0001", page.callback("onToken").getJSONObject("nativeData").getString("userid"));

        // Reporting a page start on another origin makes the bridge treat the page as foreign.
        shadowOf(page.web).getWebViewClient().onPageStarted(page.web, "https://other.example/", null);
        page.call("getToken", "{'isNull':'true','jsFunction':'onOther'}");
        // last() is checked instead of callback(), since callback() would wait for a call that
        // must never come.
        assertFalse(page.last().contains("onOther"));
    }
}

/*
 * Exercises the web container's native title bar, which is built from the JSON in the
 * intent_value_param extra, and its back-key handling. open builds the launch intent from the page
 * address, the parameter and an optional intent_test marker. It turns single quotes into double
 * quotes so the JSON can be written inline in Java strings. A Page over the decor view reports
 * what was loaded and which callbacks reached the page after a title-bar click.
 */
package com.calvatra.hengan.activity.nat.common;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.R;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.base.Page;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrimaryWebActivityTest extends AppTest {

    private PrimaryWebActivity open(String param, String test) {
        Intent intent = new Intent(InsuranceApplication.getContext(), PrimaryWebActivity.class)
                .putExtra("intent_value", base + "/page").putExtra("intent_value_param", param == null ? null : param.replace('\'', '"')).putExtra("intent_test", test);
        return Robolectric.buildActivity(PrimaryWebActivity.class, intent).setup().get();
    }

    private static String text(PrimaryWebActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void naviInitExtraSetsUpTitleBar() throws Exception {
        PrimaryWebActivity activity = open("{'setTitle':{'title':'投保'},'setClose':'1','setShare':{'share':'1','title':'产品',"
                + "'url':'https://h5/p'},'setButton':{'buttonArrary':[{'text':'保存','jsFunction':'onSave','jsData':{'id':3}}]}}", null);
        Page page = new Page(activity.getWindow().getDecorView());
        // The web view must have loaded the address from intent_value, base + "/page".
        assertEquals(base + "/page", page.last());
        assertEquals("投保", text(activity, R.id.common_title_value));
        // With exactly one text button, the right label shows that button's text.
        assertEquals("保存", text(activity, R.id.common_titile_right));
        assertTrue(activity.findViewById(R.id.common_title_close).isShown());

        activity.findViewById(R.id.common_titile_right).performClick();
        // The click sends the button's jsFunction back to the page with its jsData unchanged:
        // {'id':3} comes back with id 3.
        assertEquals(3, page.callback("onSave").getJSONObject("jsData").getInt("id"));

        // the share icon offers the WeChat channels
        activity.findViewById(R.id.common_titile_right_image).performClick();
        assertNotNull(Page.text("微信好友"));

        // setClose '1' makes the close icon visible, and pressing it finishes the whole activity.
        activity.findViewById(R.id.common_title_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void severalButtonsGoIntoTheMoreList() throws Exception {
        PrimaryWebActivity activity = open("{'setButton':{'buttonArrary':[{'text':'收藏','jsFunction':'onFav'},"
                + "{'text':'举报','jsFunction':'onReport','jsData':{'n':2}}]}}", null);
        Page page = new Page(activity.getWindow().getDecorView());
        View more = activity.findViewById(R.id.common_titile_right);
        // With two buttons, the right label becomes ". . ." and the buttons move into a list
        // opened from it.
        assertEquals(". . .", text(activity, R.id.common_titile_right));
        more.performClick();
        Page.tap("举报");
        // The item chosen from the list calls back its own function, onReport, with its jsData
        // {'n':2}.
        assertEquals(2, page.callback("onReport").getJSONObject("jsData").getInt("n"));
    }

    @Test
    public void aSingleIconOrUnboundButtonWorks() throws Exception {
        // A button with imgUrl and no text shows the image view instead of the text label.
        PrimaryWebActivity icon = open("{'setButton':{'buttonArrary':[{'imgUrl':'/img/scan.png','jsFunction':'onScan'}]}}", null);
        assertTrue(icon.findViewById(R.id.common_titile_right_image).isShown());
        icon.findViewById(R.id.common_titile_right_image).performClick();
        new Page(icon.getWindow().getDecorView()).callback("onScan");

        // A lone button without jsFunction still opens a popup window when clicked.
        PrimaryWebActivity more = open("{'setButton':{'buttonArrary':[{'text':'更多'}]}}", null);
        more.findViewById(R.id.common_titile_right).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void backLeavesThePageButTheExamNeedsTwoPresses() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        PrimaryWebActivity page = open(null, null);
        // True from onKeyDown means the key was consumed. Here that also finishes the page on the
        // first press.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(page.isFinishing());

        // "page_test" in intent_test switches to a double-press exit: the first press only shows
        // the toast, and the second one finishes.
        PrimaryWebActivity exam = open(null, "page_test");
        exam.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(exam.isFinishing());
        exam.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(exam.isFinishing());
    }
}

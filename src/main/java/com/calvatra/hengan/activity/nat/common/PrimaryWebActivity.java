/*
 * Shows a web page built from the launching intent's URL, an optional navigation JSON and a test
 * marker. onCreate sets a translucent status bar with dark icons, runs the base initialisation,
 * wires the header back button and attaches the service float button. findViews passes the
 * title-bar views and URL to the base web view and shows the share icon when the JSON asks for it.
 * It also stores the marker in pageTest, which onKeyDown checks to turn back presses into a
 * two-press exit.
 */
package com.calvatra.hengan.activity.nat.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.MainActivity;
import com.calvatra.hengan.base.BaseFragmentWebActivity;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.JavaKit;
import com.calvatra.hengan.util.StatusBarUtils;
import com.calvatra.hengan.util.ToastUtils;
import com.calvatra.hengan.widget.ClienteleServicesFloatButton;

import org.json.JSONException;
import org.json.JSONObject;

public class PrimaryWebActivity extends BaseFragmentWebActivity {
    @BindView(R.id.common_webview_layout)
    LinearLayout layout;

    /**
     * Holds the intent_test extra and is never null after findViews; only the value page_test
     * changes back-key behaviour.
     */
    private String pageTest;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show it.
     */
    private long exitTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.common_webview_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(PrimaryWebActivity.this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        initBase(this);
        init(null);
        // 初始化头布局中的返回按钮
        initGoBack();
        //如果存在客服浮框，则需要调用此初始化
        new ClienteleServicesFloatButton().initLifeCycle(this);
    }

    @Override
    public void bindViews() {

    }

    @Override
    public void findViews() {
        LinearLayout web = (LinearLayout) findViewById(R.id.common_webview_layout);
        TextView rightText = (TextView) findViewById(R.id.common_titile_right);
        ImageView rightImage = (ImageView) findViewById(R.id.common_titile_right_image);
        ImageView loadingImage = (ImageView) findViewById(R.id.iv_loading);
        RelativeLayout layoutClose = (RelativeLayout) findViewById(R.id.common_title_close);
        setTitleLayout(findViewById(R.id.common_title_layout));
        setCloseBtn(layoutClose);
        setFatherLayout(findViewById(R.id.common_webview_father_layout));
        Intent intent = PrimaryWebActivity.this.getIntent();
        pageTest = intent.getStringExtra("intent_test");
        // An absent extra becomes an empty string so the equals call in onKeyDown never runs on
        // null.
        if(pageTest==null){
            pageTest="";
        }
        String url = intent.getStringExtra("intent_value");
        createWebView(web, url, rightText, rightImage, loadingImage);
        DebugLog.e("loadurl======" + url);
        String param = intent.getStringExtra("intent_value_param");
        // The parameter is optional; malformed JSON is only printed, and the page still loads
        // without navigation setup or share icon.
        if (!JavaKit.isStringEmpty(param)) {
            try {
                final JSONObject object = new JSONObject(param);
                setNaviInit(object);
                //更新界面操作
                final JSONObject setShare = object.optJSONObject("setShare");
                // The share icon is shown only when setShare is a non-empty object whose share
                // field is the string 1; otherwise its visibility stays as the layout set it.
                if (setShare != null && !setShare.toString().isEmpty() && "1".equals(setShare.optString("share"))) {
                    rightImage.setVisibility(View.VISIBLE);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // page_test页面按两次返回键退出程序，而不是返回到前一层页面
        if (pageTest.equals("page_test") && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a first press at 10000 ms gives 10000 minus 0, which is over 2000, so the
            // hint shows and exitTime becomes 10000; a press at 11500 gives 1500 and exits, while
            // one at 12500 gives 2500 and shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showMessage("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                if (MainActivity.mainInstance!=null){
                    MainActivity.mainInstance.finish();
                }
                finish();
            }
            // Returning true consumes the press so the base class does not navigate back from this
            // page.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

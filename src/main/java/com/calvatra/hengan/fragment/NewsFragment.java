/*
 * Hosts the "资讯" web tab. initView binds the title bar, message icon, message banner and scan
 * button, starts an animated loading image, and then calls initListener to wire the handlers.
 * Pull-to-refresh reloads the base class's web view, and webLoadFinish hides the loading image and
 * stops the refresh spinner. The message icon either sends the user to login or opens the message
 * page and posts an "event_msg" event, which onMessageEvent uses to keep the icon and banner in
 * step. A scanned code comes back through onActivityResult and is passed to
 * StartActivityController.
 */
package com.calvatra.hengan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.LoginActivity;
import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.base.BaseLazyFragment;
import com.calvatra.hengan.constants.BHLPageCodeEnum;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.controller.StartActivityController;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.EventBusBundle;
import com.calvatra.hengan.util.PreferenceKit;
import com.calvatra.hengan.util.ToActivityUtil;
import com.calvatra.hengan.widget.X5WebView;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 资讯
 */
public class NewsFragment extends BaseLazyFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView ivMessage, ivLoading;
    private ImageView ivScan;

    /**
     * Request code that links the scanner launch in initListener to its result in
     * onActivityResult.
     */
    private static final int REQUEST_2DCODE = 222;
    /**
     * Created in initView, so a scan result in onActivityResult depends on initView having run
     * first.
     */
    private StartActivityController startActivityController;

    private LinearLayout llMsg;
    private ImageView ivCloseMsg;

    public NewsFragment() {
    }


    @Override
    public void initData() {

    }

    /**
     * Every lookup goes through the inherited view, so this must run after the base class has
     * inflated it. initListener is called last because its listeners use the fields set here.
     */
    @Override
    public void initView() {
        // 导航栏标题
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("资讯");

        // 加载图片
        ivLoading = view.findViewById(R.id.iv_loading);
        ivMessage = view.findViewById(R.id.iv_message);
        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);

        llMsg = (LinearLayout) view.findViewById(R.id.ll_msg);
        ivCloseMsg = (ImageView) view.findViewById(R.id.iv_close_msg);

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(
                getMContext(), R.color.colorPrimary));
        ivScan = (ImageView) view.findViewById(R.id.news_iv_scan);
        startActivityController = new StartActivityController(getContext());

        // Stays visible until webLoadFinish hides it, covering the first page load.
        ivLoading.setVisibility(View.VISIBLE);

        // The bundled loading drawable is cropped to fill the view, and its decoded resource is
        // kept in Glide's disk cache.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(getMContext())
                .load(R.drawable.loading)
                .apply(options)
                .into(ivLoading);

        initListener();
    }

    private void initListener() {
        // reload only restarts the page. The spinner keeps turning until webLoadFinish calls
        // setRefreshing(false).
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //头部刷新，下拉刷新
                getWebView().reload();
            }
        });

        ivMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read from the "insurance_user" preferences with a default of
                // false, so a missing flag counts as logged out.
                if(!PreferenceKit.getSharedPreferenceAsBoolean(getContext(), "insurance_user",
                        "isLogin", false)) {
                    // 如果未登录，直接跳转登录
                    ToActivityUtil.toNextActivity(getContext(), LoginActivity.class);
                    getMActivity().overridePendingTransition(R.anim.activity_bottom_open,
                            R.anim.anim_null);
                } else {
                    // 如果已经登录，进入消息界面
                    ivMessage.setImageResource(R.drawable.message_icon);
                    EventBus.getDefault().post(new EventBusBundle("event_msg", "click"));
                    Intent intent = new Intent(getContext(), PrimaryWebActivity.class);
                    intent.putExtra("intent_value",HttpConstants.url_msg);
                    startActivity(intent);
                }
            }
        });

        ivCloseMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMsg.setVisibility(View.GONE);
                // Posts "closeMsg" on the default EventBus. For this value onMessageEvent only
                // hides the banner and leaves the icon as it is.
                EventBus.getDefault().post(new EventBusBundle("event_msg", "closeMsg"));
            }
        });

        getWebView().setOnScrollChangedCallback(new X5WebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy) {
                // Only a dy of exactly 0 enables pull-to-refresh. Any other value, positive or
                // negative, disables it.
                if (dy == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scanner, whose result returns to onActivityResult under
                // REQUEST_2DCODE.
                startActivityForResult(new Intent(getContext(), CaptureActivity.class),REQUEST_2DCODE);
            }
        });

    }


    @Override
    protected void webLoadFinish() {
        DebugLog.d(TAG + " webLoadFinish");
        ivLoading.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        // hasLoadOnce is a base-class field, set once a page load has finished.
        hasLoadOnce = true;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.common_main_fragment2;
    }
    /**
     * Handles "event_msg" values. "click" restores the plain icon and hides the banner, and
     * "closeMsg" hides only the banner. Any other value shows the banner and the message_on icon.
     * Events with other keys get only the base handling above.
     */
    @Override
    public void onMessageEvent(EventBusBundle event) {
        super.onMessageEvent(event);
        if (event.getKey().equals("event_msg")) {
            if("click".equals(event.getValues())) {
                ivMessage.setImageResource(R.drawable.message_icon);
                llMsg.setVisibility(View.GONE);
            } else if("closeMsg".equals(event.getValues())) {
                llMsg.setVisibility(View.GONE);
            } else {
                llMsg.setVisibility(View.VISIBLE);
                ivMessage.setImageResource(R.drawable.message_on);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == REQUEST_2DCODE && resultCode == Activity.RESULT_OK) {
            // Runs only for a successful result with this request code. The decoded text from the
            // "codedContent" extra goes to the PRIMARY_PAGE route, with the other two arguments
            // null.
            startActivityController.toNextActivity(BHLPageCodeEnum.PRIMARY_PAGE.getName(),
                    null, data.getStringExtra("codedContent"), null);
        }
    }
}

/*
 * Home page fragment that shows web content in the base class's X5WebView, with a title bar that
 * fades in on scroll, a message icon and banner, and a QR scan button. A tap on the message icon
 * opens the message web page if the stored login flag is true; otherwise it opens login. Message
 * state is kept in step through EventBus "event_msg" events: "click" and "closeMsg" hide the
 * banner, and any other value shows the unread icon and the banner. A successful scan comes back
 * through onActivityResult and goes to StartActivityController as a PRIMARY_PAGE jump. A loading
 * GIF stays visible until the page finishes loading.
 */
package com.calvatra.hengan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.calvatra.hengan.util.EventBusBundle;
import com.calvatra.hengan.util.PreferenceKit;
import com.calvatra.hengan.util.ToActivityUtil;
import com.calvatra.hengan.widget.X5WebView;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */
public class HomeFragment extends BaseLazyFragment {
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView ivLoading;
    private ImageView ivMessage;
    private ImageView ivScan;
    private LinearLayout llMsg;
    private ImageView ivCloseMsg;

    private RelativeLayout rlTitle;
    private TextView tvTitle;
    /**
     * Request code for the scanner; onActivityResult checks for it.
     */
    private static final int REQUEST_2DCODE = 222;
    private StartActivityController startActivityController;

    @Override
    public void initView() {
        rlTitle = view.findViewById(R.id.rl_main_title);
        ivLoading = view.findViewById(R.id.iv_loading);
        ivMessage = view.findViewById(R.id.iv_message);
        tvTitle= view.findViewById(R.id.tv_title);
        ivScan = view.findViewById(R.id.home_iv_scan);
        llMsg = view.findViewById(R.id.ll_msg);
        ivCloseMsg = view.findViewById(R.id.iv_close_msg);
        // Created here, so onActivityResult depends on initView having run.
        startActivityController = new StartActivityController(getContext());
        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh is switched off; the layout is only told to stop refreshing when the
        // page finishes loading.
        swipeRefreshLayout.setEnabled(false);
        initListener();
    }

    private void initListener() {
        getWebView().setOnScrollChangedCallback(new X5WebView.OnScrollChangedCallback() {
            public void onScroll(int dx, int dy) {
                if (dy <= 0) {
                    rlTitle.setBackgroundColor(Color.argb(0, 29, 73, 145));
                    tvTitle.setText("");
                }
                else if (dy > 0 && dy <= 230) {
                    // The bar fades in across 0 to 230 scroll: dy 115 gives scale 0.5 and alpha
                    // 127.5, which the cast cuts to 127; dy 230 gives 255.
                    float scale = (float) dy / 230;
                    float alpha = (255 * scale);
                    // 只是layout背景透明
                    rlTitle.setBackgroundColor(Color.argb((int) alpha, 29, 73, 145));
                    tvTitle.setText("");
                } else {
                    rlTitle.setBackgroundColor(Color.argb(255, 29, 73, 145));
                    tvTitle.setText("首页");
                }
            }
        });

        ivMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads "isLogin" from the "insurance_user" preferences, false if it is absent.
                if (PreferenceKit.getSharedPreferenceAsBoolean(getContext(), "insurance_user", "isLogin", false)) {
                    ivMessage.setImageResource(R.drawable.message_icon);
                    // This fragment also receives this event and hides the banner.
                    EventBus.getDefault().post(new EventBusBundle("event_msg", "click"));
                    Intent intent = new Intent(getContext(), PrimaryWebActivity.class);
                    intent.putExtra("intent_value", HttpConstants.url_msg);
                    startActivity(intent);
                } else {

                    ToActivityUtil.toNextActivity(getContext(), LoginActivity.class);
                    // Login slides in from the bottom.
                    getMActivity().overridePendingTransition(R.anim.activity_bottom_open, R.anim.anim_null);
                }
            }
        });

        ivCloseMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMsg.setVisibility(View.GONE);
                EventBus.getDefault().post(new EventBusBundle("event_msg", "closeMsg"));
            }
        });
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                // Started from the fragment so its own onActivityResult gets the scan result.
                startActivityForResult(intent, REQUEST_2DCODE);
            }
        });

        // Shown until webLoadFinish hides it; Glide loads the drawable with centerCrop and caches
        // the decoded resource on disk.
        ivLoading.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(getMContext()).load(R.drawable.loading).apply(options).into(ivLoading);
    }

    @Override
    public void onMessageEvent(EventBusBundle bundle) {
        super.onMessageEvent(bundle);
        if (bundle.getKey().equals("event_msg")) {
            String msg = bundle.getValues();
            if ("click".equals(msg)) {
                ivMessage.setImageResource(R.drawable.message_icon);
                llMsg.setVisibility(View.GONE);
            } else if ("closeMsg".equals(msg)) {
                llMsg.setVisibility(View.GONE);
            } else {
                ivMessage.setImageResource(R.drawable.message_on);
                llMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initData() {

    }


    @Override
    protected int setLayoutResourceID() {
        return R.layout.common_main_fragment1;
    }


    @Override
    protected void webLoadFinish() {
        ivLoading.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        // Tells the lazy base fragment the page has loaded once.
        hasLoadOnce = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed scans are ignored.
        if (requestCode == REQUEST_2DCODE && resultCode == Activity.RESULT_OK) {
            // With no JSON arguments, the controller opens the primary web page using the scanned
            // text as its jump URL.
            startActivityController.toNextActivity(BHLPageCodeEnum.PRIMARY_PAGE.getName(), null,
                    data.getStringExtra("codedContent"),null);
        }
    }
}

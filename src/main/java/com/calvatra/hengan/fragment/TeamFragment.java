/*
 * Hosts the "团队" web tab. initView makes the status bar translucent, binds the title bar, message
 * icon, banner and scan button, hides the train icon, disables pull-to-refresh, and then calls
 * initListener. initListener starts the loading animation and wires clicks, a scroll handler that
 * fades the title bar from transparent to opaque blue, and the scanner launch. Message state is
 * shared with other "event_msg" receivers through onMessageEvent. webLoadFinish hides the loading
 * image once the page has loaded, and a scanned code is passed on in onActivityResult.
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
import com.calvatra.hengan.util.StatusBarUtils;
import com.calvatra.hengan.util.ToActivityUtil;
import com.calvatra.hengan.widget.X5WebView;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 团队
 */
public class TeamFragment extends BaseLazyFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView ivMessage, ivLoading;
    private ImageView ivScan;
    private RelativeLayout rlTitle;

    /**
     * Request code that links the scanner launch to its handling in onActivityResult.
     */
    private static final int REQUEST_2DCODE = 222;
    /**
     * Created in initView and used only by onActivityResult.
     */
    private StartActivityController startActivityController;

    private LinearLayout llMsg;
    private ImageView ivCloseMsg;

    public TeamFragment() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Calls StatusBarUtils on the host activity every time this view is initialised.
        StatusBarUtils.setTranslucentStatus(getActivity());
        rlTitle = (RelativeLayout)view.findViewById(R.id.rl_main_title);
        ivLoading = view.findViewById(R.id.iv_loading);
        llMsg = (LinearLayout) view.findViewById(R.id.ll_msg);
        ivCloseMsg = (ImageView) view.findViewById(R.id.iv_close_msg);
        // 导航栏标题
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("团队");
        ivMessage = (ImageView)view.findViewById(R.id.iv_message);
        ivScan = (ImageView) view.findViewById(R.id.home_iv_scan);
        startActivityController = new StartActivityController(getContext());
        ImageView ivTrain = (ImageView)view.findViewById(R.id.home_iv_train);
        ivTrain.setVisibility(View.GONE);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh stays off in this tab because no code here re-enables it or sets a
        // refresh listener.
        swipeRefreshLayout.setEnabled(false);
        // Called last because the listeners use the fields bound above.
        initListener();
    }

    private void initListener() {
        ivMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state comes from the "insurance_user" preferences with a default of false,
                // so a missing flag counts as logged out.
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
                // Posts "closeMsg", for which onMessageEvent only hides the banner.
                EventBus.getDefault().post(new EventBusBundle("event_msg", "closeMsg"));
            }
        });

        // Shown until webLoadFinish hides it after the first page load.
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

        getWebView().setOnScrollChangedCallback(new X5WebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy) {
                // The colour stays 29,73,145 while alpha follows dy. A dy of 0 or below gives
                // alpha 0, which is transparent. A dy of 46 gives 46 / 230 = 0.2, so alpha is 51.
                // A dy of 230 gives 255, and larger values are clamped to 255.
                if (dy <= 0) {
                    rlTitle.setBackgroundColor(Color.argb(0,29,73,145));
                } else if (dy <= 230) {
                    float scale = (float) dy / 230;
                    float alpha = (255 * scale);
                    rlTitle.setBackgroundColor(Color.argb((int) alpha,29,73,145));
                } else {
                    rlTitle.setBackgroundColor(Color.argb(255,29,73,145));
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
    public void onMessageEvent(EventBusBundle event) {
        // "event_msg" values: "click" restores the plain icon and hides the banner, "closeMsg"
        // only hides the banner, and any other value shows the banner and the message_on icon.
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
    protected void webLoadFinish() {
        swipeRefreshLayout.setRefreshing(false);
        ivLoading.setVisibility(View.GONE);
        // Sets the base-class flag to record that a page load has finished.
        hasLoadOnce = true;
    }


    @Override
    protected int setLayoutResourceID() {
        return R.layout.common_main_fragment1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == REQUEST_2DCODE && resultCode == Activity.RESULT_OK) {
           // Runs only for a successful scan with this request code. The "codedContent" text goes
           // to the PRIMARY_PAGE route, with the other arguments null.
           startActivityController.toNextActivity(BHLPageCodeEnum.PRIMARY_PAGE.getName(),
                null, data.getStringExtra("codedContent"), null);
        }
    }
}

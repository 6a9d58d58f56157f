/*
 * Builds the “我的” tab: a lazily loaded page whose toolbar has settings, message, training and
 * QR-scan buttons, and a loading animation that stays until webLoadFinish hides it. initView must
 * run before initData, because initData attaches listeners to the views that initView looks up.
 * Message state moves over EventBus as an EventBusBundle with key "event_msg". Clicking the
 * message icon or closing the banner posts a value, and onMessageEvent turns each value into the
 * icon and banner state. A scan result comes back through onActivityResult and goes to
 * StartActivityController.
 */
package com.calvatra.hengan.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.calvatra.hengan.activity.SettingActivity;
import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.base.BaseLazyFragment;
import com.calvatra.hengan.constants.BHLPageCodeEnum;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.controller.StartActivityController;
import com.calvatra.hengan.trainmoudel.TrainActivity;
import com.calvatra.hengan.util.EventBusBundle;
import com.calvatra.hengan.util.PreferenceKit;
import com.calvatra.hengan.util.ToActivityUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.greenrobot.eventbus.EventBus;

public class UserFragment extends BaseLazyFragment {
    /**
     * Request code that marks scanner results in onActivityResult.
     */
    private static final int REQUEST_2DCODE = 222;

    private ImageView ivSetting;//设置
    private ImageView ivMsg;//消息
    private ImageView ivLoading;
    private LinearLayout llMsg;//提示信息
    private ImageView ivCloseMsg;
    private TextView tvTrain;
    private ImageView ivTrain;
    private ImageView ivScan;
    private StartActivityController startActivityController;

    @Override
    public void initView() {
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTrain = view.findViewById(R.id.tv_train);
        // The text training entry is hidden and the icon entry is shown; both open TrainActivity.
        tvTrain.setVisibility(View.GONE);
        ivSetting = view.findViewById(R.id.iv_setting);
        ivMsg = view.findViewById(R.id.iv_message);
        ivSetting.setVisibility(View.VISIBLE);
        ivLoading = view.findViewById(R.id.iv_loading);
        llMsg = view.findViewById(R.id.ll_msg);
        ivCloseMsg = view.findViewById(R.id.iv_close_msg);
        tvTitle.setText("我的");
        ivTrain = view.findViewById(R.id.home_iv_train);
        ivTrain.setVisibility(View.VISIBLE);
        ivScan = view.findViewById(R.id.home_iv_scan);
        startActivityController = new StartActivityController(getContext());
        //设置加载图
        ivLoading.setVisibility(View.VISIBLE);
        // Keeps the decoded animation in Glide's disk cache, so loading the same drawable again
        // skips decoding.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(getMContext()).load(R.drawable.loading).apply(options).into(ivLoading);

        //让内部的webview不响应刷新事件
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void initData() {
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToActivityUtil.toNextActivity(getMContext(), SettingActivity.class);
            }
        });
        ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read from the "insurance_user" preference file and defaults to false
                // when it was never stored, so a fresh install goes to login.
                boolean isLogin = PreferenceKit.getSharedPreferenceAsBoolean(getContext(), "insurance_user", "isLogin", false);
                if (!isLogin) {
                    ToActivityUtil.toNextActivity(getContext(), LoginActivity.class);
                    // Replaces the login screen's opening transition with the slide-from-bottom
                    // animation; it must follow the start call.
                    getMActivity().overridePendingTransition(R.anim.activity_bottom_open, R.anim.anim_null);
                    return;
                }
                // Resets the badge here and posts "click" so onMessageEvent handlers clear their
                // badge and banner too.
                ivMsg.setImageResource(R.drawable.message_icon);
                EventBus.getDefault().post(new EventBusBundle("event_msg", "click"));
                Intent intent = new Intent(getContext(), PrimaryWebActivity.class);
                intent.putExtra("intent_value", HttpConstants.url_msg);
                startActivity(intent);
            }
        });
        ivCloseMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts "closeMsg" so other handlers hide the banner as well, leaving the icon
                // alone.
                llMsg.setVisibility(View.GONE);
                EventBus.getDefault().post(new EventBusBundle("event_msg", "closeMsg"));
            }
        });
        tvTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TrainActivity.class);
                startActivity(intent);
            }
        });
        ivTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TrainActivity.class);
                startActivity(intent);
            }
        });

        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),CaptureActivity.class);
                // Started for a result so the decoded text returns to onActivityResult.
                startActivityForResult(intent,REQUEST_2DCODE);
            }
        });
    }

    @Override
    public void onMessageEvent(EventBusBundle messageEvent) {
        super.onMessageEvent(messageEvent);
        if (messageEvent.getKey().equals("event_msg")) {
            if ("click".equals(messageEvent.getValues())) {
                ivMsg.setImageResource(R.drawable.message_icon);
                llMsg.setVisibility(View.GONE);
            } else if ("closeMsg".equals(messageEvent.getValues())) {
                llMsg.setVisibility(View.GONE);
            } else {
                llMsg.setVisibility(View.VISIBLE);
                ivMsg.setImageResource(R.drawable.message_on);
            }
        }
    }

    @Override
    protected void webLoadFinish() {
        // Removes the animation started in initView; hasLoadOnce is the inherited flag recording
        // that the lazy load has happened.
        ivLoading.setVisibility(View.GONE);
        hasLoadOnce = true;
    }


    @Override
    protected int setLayoutResourceID() {
        // Must contain every id looked up in initView, refresh_layout included.
        return R.layout.common_main_fragment1;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_2DCODE:
                // A cancelled scan does nothing; on success the scanned text from the
                // "codedContent" extra is opened as the primary page.
                if (Activity.RESULT_OK == resultCode) {
                    startActivityController.toNextActivity(BHLPageCodeEnum.PRIMARY_PAGE.getName(), null,data.getStringExtra("codedContent"), null);
                }
                break;
        }
    }
}

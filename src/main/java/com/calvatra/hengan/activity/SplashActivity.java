/*
 * Decides at start-up whether to show a privacy consent dialog. onCreate queries the
 * privacy-config endpoint. A failed call, a null result, or a compareTag equal to the one saved at
 * the last agreement goes straight to MainActivity. Otherwise showPrivacy builds the message with
 * clickable labels. Only agreeing saves the tag and continues; refusing finishes this activity.
 */
package com.calvatra.hengan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.base.ActivityLifeCycleEvent;
import com.calvatra.hengan.base.BaseActivity;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.constants.SharedPreferenceParam;
import com.calvatra.hengan.dto.PrivacyDTO;
import com.calvatra.hengan.http.Api;
import com.calvatra.hengan.http.HttpUtil;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.PreferenceKit;
import com.calvatra.hengan.util.ToActivityUtil;

import java.util.HashMap;

import rx.Subscriber;

/**
 * 启动页: asks for the privacy config and shows its consent dialog unless this compareTag was
 * agreed before; then opens MainActivity.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * The splash layout has no views that this activity reads or binds.
     */
    @Override
    protected void findViews() {

    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends the saved session's headers and an empty parameter map; the subscription is handed
        // the DESTROY event and lifecycleSubject, tying its result to this activity's life.
        HttpUtil.getInstance().toSubscribe(Api.getDefault(HttpConstants.ysBaseUrl)
                .getPrivacyConfig(InsuranceService.getHeaders(this), new HashMap<String, String>()), new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            // Start-up is not blocked by the config: on any error the app proceeds as if no dialog
            // were needed.
            @Override
            public void onError(Throwable e) {
                DebugLog.e(e.getMessage());
                toMain();
            }

            @Override
            public void onNext(String data) {
                PrivacyDTO privacy = JSON.parseObject(data, PrivacyDTO.class);
                // The saved tag defaults to null, so on a first launch the comparison fails and
                // the dialog shows; a new tag from the server shows it again.
                if (privacy == null || privacy.getCompareTag().equals(PreferenceKit.getCommonSP(SharedPreferenceParam.PRIVACY_COMPARE_TAG, null))) {
                    toMain();
                } else {
                    showPrivacy(privacy);
                }
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject);
    }

    private void showPrivacy(final PrivacyDTO privacy) {
        SpannableStringBuilder content = new SpannableStringBuilder(privacy.getContent());
        for (final PrivacyDTO.Label label : privacy.getLabel()) {
            // Skipped because indexOf("") is 0, which would place an empty span at the start.
            if (label.getLabelText().isEmpty()) {
                continue;
            }
            // A label named in the content becomes its link; otherwise it is appended.
            int start = content.toString().indexOf(label.getLabelText());
            // Only the first occurrence gets the link. Example: content "请阅读《协议》" with label
            // "《协议》" gives start 3 and a span from 3 to 7. A label not found in the text is
            // appended, so with content length 10 its span starts at 10.
            if (start < 0) {
                start = content.length();
                content.append(label.getLabelText());
            }
            // Tapping the label opens its link in PrimaryWebActivity; updateDrawState colours the
            // label with its own colour.
            content.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ToActivityUtil.toNextActivity(SplashActivity.this, PrimaryWebActivity.class, label.getLabelLink(), null, false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor(label.getLabelColor()));
                }
            }, start, start + label.getLabelText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        PrivacyDTO.Btn close = privacy.getCloseBtn();
        PrivacyDTO.Btn agree = privacy.getAgreeBtn();
        // Not cancelable, so back or a tap outside cannot dismiss it; only the two buttons decide.
        // The message's link handling is set after show(), since the message view exists only
        // then.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(privacy.getTitle())
                .setMessage(content)
                .setCancelable(false)
                .setNegativeButton(TextUtils.isEmpty(close.getBtnText()) ? "不同意" : close.getBtnText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton(TextUtils.isEmpty(agree.getBtnText()) ? "同意" : agree.getBtnText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saving the tag is what stops the dialog on later launches that carry the
                        // same tag.
                        PreferenceKit.setCommonSP(SharedPreferenceParam.PRIVACY_COMPARE_TAG, privacy.getCompareTag());
                        toMain();
                    }
                })
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        // Buttons are fetched after show(), since they exist only once the dialog is shown; each
        // takes its text and background colour from the config.
        styleButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), close);
        styleButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE), agree);
    }

    private void styleButton(Button button, PrivacyDTO.Btn btn) {
        button.setTextColor(Color.parseColor(btn.getBtnColor()));
        button.setBackgroundColor(Color.parseColor(btn.getBtnBgColor()));
    }

    /**
     * Every path that continues past the splash goes through here.
     */
    private void toMain() {
        ToActivityUtil.toNextActivityAndFinish(this, MainActivity.class);
    }
}

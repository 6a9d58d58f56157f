/*
 * Base for screens: onCreate inflates the layout from getLayoutId, binds ButterKnife views and
 * asks for a fixed list of runtime permissions unless the intent's JSON extra has setPermission
 * set to "not". Lifecycle stages are pushed into a PublishSubject so listeners can react to pause,
 * stop and destroy. A subclass calling init runs findViews then bindViews. Helpers cover a reused
 * loading dialog, toasts, the common title text and the back button.
 */
package com.calvatra.hengan.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.calvatra.hengan.R;
import com.calvatra.hengan.util.JavaKit;
import com.calvatra.hengan.widget.dialog.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import rx.subjects.PublishSubject;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Created by the first showLoading call and reused by all later ones.
     */
    private CustomProgressDialog dialog;
    protected Context context;

    protected final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();

    //请求权限key
    public String[] mPermissionList = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.READ_CONTACTS,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_CALENDAR,
            android.Manifest.permission.WRITE_CALENDAR
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A PublishSubject only delivers events emitted after subscription, so a listener added
        // after this line never receives CREATE.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        context = this;
        // Only the exact value "not" skips the request: {"setPermission":"not"} skips,
        // {"setPermission":"no"}, a missing or empty extra or unparsable JSON all request.
        String jsonString = getIntent().getStringExtra("intent_value_param");
        if (!TextUtils.isEmpty(jsonString)){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if(!"not".equals(jsonObject.optString("setPermission"))){
                    requestPermission();
                }
            }catch (JSONException e){
                e.printStackTrace();
                requestPermission();
            }
        }else {
            requestPermission();
        }
    }

    /**
     * 请求权限
     *
     */
    private void requestPermission() {

        /**
         * 第 1 步: 检查是否有相应的权限
         */
        if (Build.VERSION.SDK_INT < 22){
            // Below API level 22 no check or request is made.
            return;
        }
        boolean isAllGranted = true;
        for (String permission : mPermissionList) {
            int grantResult = ContextCompat.checkSelfPermission(this, permission);
            // A single missing permission is enough to request the whole list.
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }
        // The whole list is requested; already granted entries are ignored by the system.
        if (!isAllGranted) {

            /**
             * 第 2 步: 请求权限
             */
            // 一次请求多个权限, 如果其他有权限是已经授予的将会自动忽略掉
            ActivityCompat.requestPermissions(
                    this,
                    mPermissionList,
                    123
            );
        }
    }

    protected abstract void findViews();

    protected abstract int getLayoutId();

    /**
     * jsonParams is not read in this base version.
     */
    protected void init(String jsonParams) {
        findViews();
        bindViews();
    }

    protected abstract void bindViews();

    /**
     * Once a dialog exists, flag is ignored and the first style is shown again; true picks the
     * default dialog, false the CustomDialog style.
     */
    protected void showLoading(boolean flag) {
        if (dialog != null) {
            dialog.show();
            return;
        }
        if (flag) {
            dialog = new CustomProgressDialog(this);
            dialog.show();
        }

        else {
            dialog = new CustomProgressDialog(this, R.style.CustomDialog, false);
            dialog.show();
        }
    }

    /**
     * Does nothing if showLoading was never called.
     */
    protected void hideLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The layout must contain common_title_value or findViewById returns null and setText throws;
     * a null or empty title clears the text.
     */
    void setTitle(String title) {
        if(!JavaKit.isStringEmpty(title)){
            TextView titleTV = (TextView) findViewById(R.id.common_title_value);
            titleTV.setText(title);
        }else {
            TextView titleTV = (TextView) findViewById(R.id.common_title_value);
            titleTV.setText("");
        }

    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // STOP is emitted after super.onStop, whereas PAUSE is emitted before super.onPause.
        super.onStop();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.STOP);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before teardown so the dialog window is not left attached to a destroyed
        // activity.
        hideLoading();
        super.onDestroy();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
    }

    /**
     * 判断是不是平板设备
     */
    private boolean isTabletDevice(Context context) {

        // Masks out the size bits; LARGE (3) and XLARGE (4) count as tablet, NORMAL (2) does not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 设置标题中的往回返的按钮功能:
     */
    public void initGoBack() {
        // The layout must contain common_title_goback; a click just finishes this activity.
        RelativeLayout goBack = (RelativeLayout) findViewById(R.id.common_title_goback);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}

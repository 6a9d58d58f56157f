package com.calvatra.hengan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.util.ToActivityUtil;

/**
 * The sale tab's entry to the exam ("test": url_test, isTest, page_test). It opens the exam page in
 * the web container; unlike the forced exam after login, back returns to the app.
 */
public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToActivityUtil.toNextActivity(this, PrimaryWebActivity.class, HttpConstants.url_test, null, false);
        finish();
    }
}

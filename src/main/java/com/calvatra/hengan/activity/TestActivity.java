package com.calvatra.hengan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.constants.HttpConstants;

/**
 * The sale tab's entry to the exam ("test": url_test, isTest, page_test). It opens the exam page in
 * the web container; unlike the forced exam after login, back returns to the app.
 */
public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, PrimaryWebActivity.class);
        intent.putExtra("intent_value", HttpConstants.url_test);
        startActivity(intent);
        finish();
    }
}

package com.calvatra.hengan.trainmoudel;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.calvatra.hengan.R;
import com.calvatra.hengan.base.BaseActivity;
import com.calvatra.hengan.trainmoudel.fragment.TrainHomeFragment;
import com.calvatra.hengan.util.StatusBarUtils;

/**
 * Hosts the training screens; its layout must contain rl_container, where the home fragment is
 * placed.
 */
public class TrainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        TrainHomeFragment trainHomeFragment = new TrainHomeFragment();
        // The home fragment is added once the status bar is set, as the first content of
        // rl_container. A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.rl_container,trainHomeFragment).commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void bindViews() {

    }

}

/*
 * Base fragment: onCreateView hands off to createView, and initView, when a subclass passes it the
 * inflated view, binds ButterKnife, runs findViews then bindViews and turns on hardware
 * acceleration for the host window.
 */
package com.calvatra.hengan.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    /**
     * Set only in initView; if a subclass never calls it, onDestroyView throws a
     * NullPointerException.
     */
    private Unbinder mUnBinder;

    public abstract void bindViews();

    public abstract View createView(LayoutInflater inflater,
                                       ViewGroup container);

    public abstract void findViews(View view);

    protected View initView(View mContentView) {

        mUnBinder = ButterKnife.bind(this, mContentView);

        findViews(mContentView);

        bindViews();

        initHardwareAccelerate();

        return mContentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    /**
     * 开启宿主窗口的硬件加速
     */
    private void initHardwareAccelerate() {
        // Any failure is swallowed, e.g. getActivity returning null when the fragment is detached.
        try {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnBinder.unbind();
    }
}

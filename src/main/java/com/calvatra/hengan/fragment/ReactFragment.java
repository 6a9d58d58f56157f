/*
 * Shows a React Native application inside the lazy-fragment base. onCreateView builds a
 * ReactRootView and starts the application on the ReactInstanceManager passed to the constructor,
 * and onDestroyView unmounts it. The base class's layout, data, view and web-load hooks are left
 * empty.
 */
package com.calvatra.hengan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvatra.hengan.base.BaseLazyFragment;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

public class ReactFragment extends BaseLazyFragment {
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private Bundle mBundle;
    private String url;

    public ReactFragment() {
    }

    /**
     * Both values are only set here. With the no-argument constructor they stay null when
     * onCreateView uses them.
     */
    public ReactFragment(ReactInstanceManager mReactInstanceManager, String url) {
        this.mReactInstanceManager = mReactInstanceManager;
        this.url = url;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mReactRootView = new ReactRootView(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds a fresh root view on each view creation, replacing the one made in onAttach.
        mReactRootView = new ReactRootView(getActivity());
        // url is passed as the module name, with no initial properties.
        mReactRootView.startReactApplication(mReactInstanceManager, url, null);
        return mReactRootView;
    }

    @Override
    public void onDestroyView() {
        // The React application is unmounted before the base class tears down the view.
        mReactRootView.unmountReactApplication();
        super.onDestroyView();
    }

    @Override
    protected int setLayoutResourceID() {
        // Returns 0 because no layout resource is named here; the view comes from onCreateView.
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void webLoadFinish() {

    }
}

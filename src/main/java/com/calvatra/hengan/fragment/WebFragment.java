/*
 * Lazily loaded fragment that shows a web page from fragment_webview. initView covers the page
 * with an animated loading image, and webLoadFinish hides it and marks the load done through the
 * inherited hasLoadOnce flag.
 */
package com.calvatra.hengan.fragment;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calvatra.hengan.R;
import com.calvatra.hengan.base.BaseLazyFragment;

public class WebFragment extends BaseLazyFragment {

    private ImageView mIvLoad;//加载图

    @Override
    protected void initView() {

        mIvLoad = view.findViewById(R.id.iv_loading);
        mIvLoad.setVisibility(View.VISIBLE);
        //加载图
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(getMContext()).load(R.drawable.loading).apply(options).into(mIvLoad);
    }

    @Override
    protected void webLoadFinish() {
        mIvLoad.setVisibility(View.GONE);
        hasLoadOnce = true;
    }


    @Override
    protected void initData() {

    }


    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_webview;
    }
}

/*
 * Connects SettingActivity's layout to the activity. Three views become fields of the activity
 * (ivBack, stvLogout, mTvCacheNum), and five views get a debounced listener that forwards to
 * onViewClicked. The about and protocol entries are looked up only for their listener, so the
 * activity has no field for them. unbind clears the fields and detaches the five listeners, and it
 * may run only once.
 */
package com.calvatra.hengan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatra.hengan.R;
import com.calvatra.hengan.widget.SuperTextView;

/**
 * Binds SettingActivity's views and sends its five clickable views to onViewClicked, which tells
 * them apart by view id.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View ivBackView;
  private View stvLogoutView;
  private View tvClearCacheView;
  private View tvAboutView;
  private View tvProtocolView;

  /**
   * Searches the whole window's decor view, so the activity's content must be set before
   * construction.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_logout, "field 'stvLogout' and method 'onViewClicked'");
    target.stvLogout = Utils.castView(view, R.id.stv_logout, "field 'stvLogout'", SuperTextView.class);
    stvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view with id tv_clear_cache goes into the field mTvCacheNum, so the clear-cache entry
    // and the cache count text are the same TextView.
    view = Utils.findRequiredView(source, R.id.tv_clear_cache, "field 'mTvCacheNum' and method 'onViewClicked'");
    target.mTvCacheNum = Utils.castView(view, R.id.tv_clear_cache, "field 'mTvCacheNum'", TextView.class);
    tvClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Without a field, the description names only the method; a missing tv_about still throws at
    // bind time.
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onViewClicked'");
    tvAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onViewClicked'");
    tvProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against a second unbind; target is nulled next, so this check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.stvLogout = null;
    target.mTvCacheNum = null;

    // The stored view references are used here, not the activity's fields, since those were just
    // set to null and two of these views never had fields.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    stvLogoutView.setOnClickListener(null);
    stvLogoutView = null;
    tvClearCacheView.setOnClickListener(null);
    tvClearCacheView = null;
    tvAboutView.setOnClickListener(null);
    tvAboutView = null;
    tvProtocolView.setOnClickListener(null);
    tvProtocolView = null;
  }
}

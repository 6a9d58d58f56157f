/*
 * Connects LoginActivity's layout to its fields. The constructor looks up twelve views under the
 * root and stores them in the activity. It gives six of them a debounced listener that forwards to
 * onViewClicked. It keeps its own references to those six, so unbind can remove their listeners
 * after clearing the activity's fields. Construct it once the layout is set; unbind may run only
 * once.
 */
package com.calvatra.hengan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatra.hengan.R;

/**
 * Binds LoginActivity's views and sends its six clickable views to onViewClicked, which tells them
 * apart by view id.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private LoginActivity target;

  /**
   * The six clickable views, held only so unbind can detach their listeners even after the
   * activity's fields are nulled.
   */
  private View llRememberNumView;
  private View llRememberPwdView;
  private View btnLoginView;
  private View ivShowUserView;
  private View ivCloseView;
  private View ivPwdShowView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found; the content must already be set.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing from source, naming the quoted field and method in the
   * message; a view of the wrong widget type also throws at the cast.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etLoginName = Utils.findRequiredViewAsType(source, R.id.et_login_name, "field 'etLoginName'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.ivRemember = Utils.findRequiredViewAsType(source, R.id.iv_remember, "field 'ivRemember'", ImageView.class);
    target.ivRememberPwd = Utils.findRequiredViewAsType(source, R.id.iv_remember_pwd, "field 'ivRememberPwd'", ImageView.class);
    // For a view that is both a field and a click target, the raw view is found first, then cast
    // for the field, and that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has
    // re-enabled it, so a rapid double tap on login reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_user, "field 'ivShowUser' and method 'onViewClicked'");
    target.ivShowUser = Utils.castView(view, R.id.iv_show_user, "field 'ivShowUser'", ImageView.class);
    ivShowUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pwd_show, "field 'ivPwdShow' and method 'onViewClicked'");
    target.ivPwdShow = Utils.castView(view, R.id.iv_pwd_show, "field 'ivPwdShow'", ImageView.class);
    ivPwdShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remember_num, "field 'llRememberNum' and method 'onViewClicked'");
    target.llRememberNum = Utils.castView(view, R.id.ll_remember_num, "field 'llRememberNum'", LinearLayout.class);
    llRememberNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remember_pwd, "field 'llRememberPwd' and method 'onViewClicked'");
    target.llRememberPwd = Utils.castView(view, R.id.ll_remember_pwd, "field 'llRememberPwd'", LinearLayout.class);
    llRememberPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // userLine and tvChooseFinger are bound without a listener; userLine stays a plain View
    // because no type is requested.
    target.userLine = Utils.findRequiredView(source, R.id.user_line, "field 'userLine'");
    target.tvChooseFinger = Utils.findRequiredViewAsType(source, R.id.tv_chooseFinger, "field 'tvChooseFinger'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above trips on any later call.
    this.target = null;

    target.etLoginName = null;
    target.etPwd = null;
    target.ivRemember = null;
    target.ivRememberPwd = null;
    target.btnLogin = null;
    target.ivShowUser = null;
    target.ivClose = null;
    target.ivPwdShow = null;
    target.llRememberNum = null;
    target.llRememberPwd = null;
    target.userLine = null;
    target.tvChooseFinger = null;

    // Listeners are detached through the stored views because the activity's fields were nulled
    // just above; nulling the views then drops the last references this binding holds.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    ivShowUserView.setOnClickListener(null);
    ivShowUserView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivPwdShowView.setOnClickListener(null);
    ivPwdShowView = null;
    llRememberNumView.setOnClickListener(null);
    llRememberNumView = null;
    llRememberPwdView.setOnClickListener(null);
    llRememberPwdView = null;
  }
}

/*
 * Connects TrainHomeFragment's annotated view fields and its onViewClicked handler to views found
 * under a layout root. The constructor looks up each id, casts the view to the field's type and
 * assigns it on the target. Each of the five clickable views gets a DebouncingOnClickListener that
 * forwards to onViewClicked and is kept in one of the view2131... fields. unbind undoes this by
 * nulling the target's fields and removing the listeners; a second call throws.
 */
package com.calvatra.hengan.trainmoudel.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatra.hengan.R;

public class TrainHomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the guard against unbinding twice.
   */
  private TrainHomeFragment target;

  /**
   * The five view fields keep the clickable views so unbind can detach their listeners after the
   * target's own fields are cleared.
   */
  private View view2131296505;

  private View view2131296878;

  private View view2131296876;

  private View view2131296514;

  private View view2131296519;

  @UiThread
  public TrainHomeFragment_ViewBinding(final TrainHomeFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error that findRequiredView raises
    // when the id is absent.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296505 = view;
    // Forwards to onViewClicked, which applies its own 500 ms window on top of this listener's
    // debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_edit, "field 'tvRightEdit' and method 'onViewClicked'");
    target.tvRightEdit = Utils.castView(view, R.id.tv_right_edit, "field 'tvRightEdit'", TextView.class);
    view2131296878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_bookmarks, "field 'tvRightBookmarks' and method 'onViewClicked'");
    target.tvRightBookmarks = Utils.castView(view, R.id.tv_right_bookmarks, "field 'tvRightBookmarks'", TextView.class);
    view2131296876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commonTitleLayout = Utils.findRequiredViewAsType(source, R.id.common_title_layout, "field 'commonTitleLayout'", RelativeLayout.class);
    target.tvReadDesc = Utils.findRequiredViewAsType(source, R.id.tv_read_desc, "field 'tvReadDesc'", TextView.class);
    target.rvBooks = Utils.findRequiredViewAsType(source, R.id.rv_books, "field 'rvBooks'", RecyclerView.class);
    // Bound as a plain View, so no cast is needed.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.iv_check_all, "field 'ivCheckAll' and method 'onViewClicked'");
    target.ivCheckAll = Utils.castView(view, R.id.iv_check_all, "field 'ivCheckAll'", ImageView.class);
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del_book, "field 'ivDelBook' and method 'onViewClicked'");
    target.ivDelBook = Utils.castView(view, R.id.iv_del_book, "field 'ivDelBook'", ImageView.class);
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TrainHomeFragment target = this.target;
    // A second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRightEdit = null;
    target.tvRightBookmarks = null;
    target.commonTitleLayout = null;
    target.tvReadDesc = null;
    target.rvBooks = null;
    target.line = null;
    target.ivCheckAll = null;
    target.ivDelBook = null;
    target.rlBottom = null;

    // Removing each listener drops the views' references to the fragment through the forwarding
    // listeners.
    view2131296505.setOnClickListener(null);
    view2131296505 = null;
    view2131296878.setOnClickListener(null);
    view2131296878 = null;
    view2131296876.setOnClickListener(null);
    view2131296876 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
  }
}

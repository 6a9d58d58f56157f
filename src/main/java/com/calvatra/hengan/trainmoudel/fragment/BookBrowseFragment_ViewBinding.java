/*
 * Connects BookBrowseFragment to its inflated layout. Each required view is looked up by id and
 * stored in the fragment's field, and the back and download views pass their clicks to
 * onViewClicked. unbind reverses this and may run only once.
 */
package com.calvatra.hengan.trainmoudel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatra.hengan.R;
import com.calvatra.hengan.widget.SuperTextView;

public class BookBrowseFragment_ViewBinding implements Unbinder {
  private BookBrowseFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the fragment
   * fields are cleared.
   */
  private View ivBackView;

  private View stvDownloadView;

  public BookBrowseFragment_ViewBinding(final BookBrowseFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Clicks go through butterknife's debouncing listener before the fragment's own time check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBookDesc = Utils.findRequiredViewAsType(source, R.id.tv_book_desc, "field 'tvBookDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stv_download, "field 'stvDownload' and method 'onViewClicked'");
    target.stvDownload = Utils.castView(view, R.id.stv_download, "field 'stvDownload'", SuperTextView.class);
    stvDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvCourseSize = Utils.findRequiredViewAsType(source, R.id.tv_course_size, "field 'tvCourseSize'", TextView.class);
    target.rvCourses = Utils.findRequiredViewAsType(source, R.id.rv_courses, "field 'rvCourses'", RecyclerView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BookBrowseFragment target = this.target;
    // target doubles as the bound flag: it is nulled below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvBookDesc = null;
    target.stvDownload = null;
    target.tvCourseSize = null;
    target.rvCourses = null;
    target.llProgress = null;

    // Removing the listeners drops their references to the fragment.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    stvDownloadView.setOnClickListener(null);
    stvDownloadView = null;
  }
}

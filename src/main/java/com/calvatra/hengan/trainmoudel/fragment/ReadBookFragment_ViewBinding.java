/*
 * Connects ReadBookFragment's fields to the views of its inflated layout and wires five of them to
 * the fragment's single click handler. The constructor looks each view up in source, casts it to
 * the field's type and stores it on the fragment; for the clickable ones it also keeps the raw
 * View in a private field. unbind undoes this once: it clears the fragment's fields and the five
 * listeners, and a second call throws.
 */
package com.calvatra.hengan.trainmoudel.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatra.hengan.R;
import com.calvatra.hengan.widget.DragView;
import com.github.barteksc.pdfviewer.PDFView;

/**
 * Binds ReadBookFragment's views and sends clicks on iv_back, tv_add_marks, iv_show, iv_play and
 * iv_hide to its onViewClicked, which tells them apart by view id.
 */
public class ReadBookFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null here marks the binding as already
   * undone.
   */
  private ReadBookFragment target;

  /**
   * Each of these five keeps a clickable view so unbind can take its listener off without looking
   * it up again.
   */
  private View ivBackView;

  private View tvAddMarksView;

  private View ivShowView;

  private View ivPlayView;

  private View ivHideView;

  public ReadBookFragment_ViewBinding(final ReadBookFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field from the description
    // string, when the id is missing from source or the view has another type.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.rlX5Read = Utils.findRequiredViewAsType(source, R.id.rl_x5_read, "field 'rlX5Read'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // For clickable views the lookup and the cast are split so the same View can be stored and
    // given a listener; the description names both the field and onViewClicked for the error
    // message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores further clicks on any debounced view until a re-enable
    // posted to the main thread has run, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_marks, "field 'tvAddMarks' and method 'onViewClicked'");
    target.tvAddMarks = Utils.castView(view, R.id.tv_add_marks, "field 'tvAddMarks'", TextView.class);
    tvAddMarksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show, "field 'ivShow' and method 'onViewClicked'");
    // ivShow is cast to DragView, so the layout's view at this id must be that widget or a
    // subclass of it.
    target.ivShow = Utils.castView(view, R.id.iv_show, "field 'ivShow'", DragView.class);
    ivShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.tvAllTime = Utils.findRequiredViewAsType(source, R.id.tv_all_time, "field 'tvAllTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_hide, "field 'ivHide' and method 'onViewClicked'");
    target.ivHide = Utils.castView(view, R.id.iv_hide, "field 'ivHide'", ImageView.class);
    ivHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
  }

  @Override
  public void unbind() {
    ReadBookFragment target = this.target;
    // A second call to unbind lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the check above catches any repeat call.
    this.target = null;

    target.pdfView = null;
    target.rlX5Read = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.tvAddMarks = null;
    target.ivShow = null;
    target.ivPlay = null;
    target.tvCurrentTime = null;
    target.seekbar = null;
    target.tvAllTime = null;
    target.ivHide = null;
    target.rlPlay = null;
    target.tvCourseName = null;

    // Removing the listeners keeps these views from calling onViewClicked on a fragment whose view
    // fields are now null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvAddMarksView.setOnClickListener(null);
    tvAddMarksView = null;
    ivShowView.setOnClickListener(null);
    ivShowView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivHideView.setOnClickListener(null);
    ivHideView = null;
  }
}
